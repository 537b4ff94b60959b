// Stand-in for the greenDAO upgrade helper (MigrationHelper): upgrades the schema and keeps the data.
// Each listed DAO's table is copied to a temporary table, all tables are dropped and created again
// through the listener, and the rows are copied back in the columns that old and new tables share.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            tables.add(table);
            db.execSQL("DROP TABLE IF EXISTS " + quote(table + "_TEMP"));
            if (tableExists(db, table)) {
                db.execSQL("CREATE TEMPORARY TABLE " + quote(table + "_TEMP") + " AS SELECT * FROM " + quote(table));
            }
        }
        // A null listener throws here, while the library's helper then drops and creates the
        // tables itself from the DAO classes.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            String temp = table + "_TEMP";
            List<String> oldColumns = columns(db, temp);
            if (oldColumns.isEmpty()) {
                continue;
            }
            StringBuilder shared = new StringBuilder();
            for (String column : columns(db, table)) {
                if (oldColumns.contains(column)) {
                    if (shared.length() > 0) {
                        shared.append(',');
                    }
                    shared.append(quote(column));
                }
            }
            if (shared.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + shared + ") SELECT " + shared + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index));
            }
        }
        return names;
    }
}
