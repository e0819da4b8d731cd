/*
 * Stand-in for the Tencent MTA statistics SDK (com.tencent.stat), a statistics service that is not
 * rebuilt: the error StatService.startStatService reports.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {

    private static final long serialVersionUID = 1L;

    public MtaSDkException(String message) {
        super(message);
    }
}
