/*
 * Stand-in for WCDB's RepairKit: MasterInfo.save keeps a copy of the schema (sqlite_master) in a
 * side file, from which a damaged database's tables could be recreated.
 */
package com.tencent.wcdb.repair;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class RepairKit {

    public static class MasterInfo {

        public static boolean save(SQLiteDatabase db, String path, byte[] key) {
            StringBuilder schema = new StringBuilder();
            Cursor cursor = db.rawQuery("SELECT sql FROM sqlite_master WHERE sql IS NOT NULL", null);
            try {
                while (cursor.moveToNext()) {
                    schema.append(cursor.getString(0)).append(";\n");
                }
            } finally {
                cursor.close();
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(schema.toString().getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
