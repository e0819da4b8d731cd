/*
 * Stand-in for the Tencent MTA statistics SDK (com.tencent.stat), a statistics service that is not
 * rebuilt. Configuration calls are accepted and record nothing. The one-letter names are the ones
 * the app calls (the SDK's obfuscated names).
 */
package com.tencent.stat;

public final class StatConfig {

    private StatConfig() {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        // statistics are not sent anywhere
    }

    public static void a(boolean debug) {
        // statistics are not sent anywhere
    }

    public static void k() {
        // statistics are not sent anywhere
    }

    public static void o() {
        // statistics are not sent anywhere
    }

    public static void q() {
        // statistics are not sent anywhere
    }

    public static void z() {
        // statistics are not sent anywhere
    }

    public static void A() {
        // statistics are not sent anywhere
    }

    public static void B() {
        // statistics are not sent anywhere
    }
}
