/*
 * Stand-in for WCDB's cipher settings; the stand-in database does not encrypt.
 */
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
}
