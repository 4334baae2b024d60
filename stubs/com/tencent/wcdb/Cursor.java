/*
 * Stand-in for WCDB's Cursor: the cursor type that the stand-in SQLiteDatabase returns.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
