/*
 * Builds and tears down the SQLite schema for seven entity tables, and hands out sessions over one
 * open database. OpenHelper ties the schema version to the Android open-helper lifecycle and
 * creates every table on first open. DevOpenHelper answers a version change by dropping and
 * recreating the tables. The constructor registers each DAO class, which fills the config map that
 * every new DaoSession copies.
 */
package com.veltetro.profilemail.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the base master; raising it makes an existing database
     * run onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 4;

    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        ActivityBoxDao.createTable(db, ifNotExists);
        ChatBoxAndUserDao.createTable(db, ifNotExists);
        LetterUserDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        SnapDao.createTable(db, ifNotExists);
        ChatBoxDao.createTable(db, ifNotExists);
        BuddyRequestDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        ActivityBoxDao.dropTable(db, ifExists);
        ChatBoxAndUserDao.dropTable(db, ifExists);
        LetterUserDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        SnapDao.dropTable(db, ifExists);
        ChatBoxDao.dropTable(db, ifExists);
        BuddyRequestDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A new database has no tables, so no IF NOT EXISTS guard is used; an existing table
            // here would make creation fail.
            createAllTables(db, false);
        }
    }

    /** On an upgrade every table is dropped and created anew: the stored rows are lost. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed even when a table is absent, and onCreate then
            // rebuilds the full schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android handle in greenDAO's adapter so both constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config for that DAO to daoConfigMap; DaoSession reads all
        // seven, so a table added here must also be added there.
        registerDaoClass(ActivityBoxDao.class);
        registerDaoClass(ChatBoxAndUserDao.class);
        registerDaoClass(LetterUserDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(SnapDao.class);
        registerDaoClass(ChatBoxDao.class);
        registerDaoClass(BuddyRequestDao.class);
    }

    @Override
    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Uses the Session identity scope, so within one session a row loaded twice yields the same
     * object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

}
