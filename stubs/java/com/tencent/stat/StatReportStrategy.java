/*
 * Stand-in for the Tencent MTA statistics SDK (com.tencent.stat), a statistics service that is not
 * rebuilt: the report strategies the app chooses from.
 */
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT,
    BATCH,
    PERIOD
}
