/*
 * Opens the greenDAO database and overrides its upgrade step, so a schema version change runs
 * MigrationHelper.migrate over a fixed list of DAO classes. MigrationHelper calls back into the
 * anonymous listener to drop and recreate tables. The listener forwards both calls to DaoMaster's
 * generated dropAllTables and createAllTables.
 */
package com.veltetro.profilemail.greendao.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltetro.profilemail.greendao.ActivityBoxDao;
import com.veltetro.profilemail.greendao.BuddyRequestDao;
import com.veltetro.profilemail.greendao.ChatBoxAndUserDao;
import com.veltetro.profilemail.greendao.ChatBoxDao;
import com.veltetro.profilemail.greendao.DaoMaster;
import com.veltetro.profilemail.greendao.LetterUserDao;
import com.veltetro.profilemail.greendao.SnapDao;
import com.veltetro.profilemail.greendao.UserDao;

public class SchemaOpenHelper extends DaoMaster.DevOpenHelper {

    public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * oldVersion and newVersion are not checked, so every upgrade runs the same migration over the
     * seven listed DAOs. A new entity left out of the list is not passed to migrate.
     */
    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        com.github.yuweiguocn.library.greendao.MigrationHelper.migrate(db, new com.github.yuweiguocn.library.greendao.MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, ChatBoxDao.class, ChatBoxAndUserDao.class, ActivityBoxDao.class, BuddyRequestDao.class, SnapDao.class, LetterUserDao.class, UserDao.class);
    }
}
