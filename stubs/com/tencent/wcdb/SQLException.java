/*
 * Stand-in for WCDB's SQLException (the real library ships only Android native code).
 * Thrown by the stand-in database in place of android.database.SQLException.
 */
package com.tencent.wcdb;

public class SQLException extends RuntimeException {
    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
