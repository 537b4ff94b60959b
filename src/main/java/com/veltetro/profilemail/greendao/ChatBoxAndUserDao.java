/*
 * Maps ChatBoxAndUser rows, each pairing a cid with a uid, to the CHAT_BOX_AND_USER table for
 * greenDAO. Unlike the primitive-key DAOs, the id is a nullable Long with AUTOINCREMENT: an entity
 * with no id is inserted with NULL, SQLite picks the row id, and updateKeyAfterInsert writes it
 * back. A unique index on (CID, UID) rejects a second row with the same pair.
 */
package com.veltetro.profilemail.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.profilemail.data.ChatBoxAndUser;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "CHAT_BOX_AND_USER".
*/
public class ChatBoxAndUserDao extends org.greenrobot.greendao.AbstractDao<ChatBoxAndUser, Long> {

    public static final String TABLENAME = "CHAT_BOX_AND_USER";

    /**
     * Properties of entity ChatBoxAndUser, for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Uid = new Property(2, long.class, "uid", false, "UID");
    }

    /**
     * Passed to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public ChatBoxAndUserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same constraint prefix goes on the index, so ifNotExists also skips an index that
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BOX_AND_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"UID\" INTEGER NOT NULL );"); // 2: uid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_BOX_AND_USER_CID_UID ON \"CHAT_BOX_AND_USER\"" +
                " (\"CID\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_BOX_AND_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();
 
        // Leaving a null id unbound sends NULL to the key column, which makes SQLite assign the
        // next id; clearBindings above keeps an old id from being reused.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Inserting cid 5 and uid 9 twice fails on the unique index the second time.
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBoxAndUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void attachEntity(ChatBoxAndUser entity) {
        // Base attach work runs before the entity gets the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than 0 when the key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatBoxAndUser readEntity(Cursor cursor, int offset) {
        ChatBoxAndUser entity = new ChatBoxAndUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cid
            cursor.getLong(offset + 2) // uid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatBoxAndUser entity, int offset) {
        // Refreshes an existing instance, keeping a NULL key as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatBoxAndUser entity, long rowId) {
        // For a new pair inserted with a null id and given row id 12, the entity's id becomes 12
        // and hasKey turns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatBoxAndUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatBoxAndUser entity) {
        // True only once an id has been set or assigned by an insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
