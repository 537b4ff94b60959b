/*
 * Maps ActivityBox entities to rows of the ACTIVITY_BOX table for greenDAO: static methods create
 * and drop the table, the two bindValues overloads write an entity into a statement, and readKey
 * and readEntity rebuild it from a cursor. One column order is shared by the Properties ordinals,
 * the CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor offsets, so adding or
 * moving a column means changing all four together.
 */
package com.veltetro.profilemail.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.profilemail.data.ActivityBox;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ACTIVITY_BOX".
*/
public class ActivityBoxDao extends org.greenrobot.greendao.AbstractDao<ActivityBox, Long> {

    public static final String TABLENAME = "ACTIVITY_BOX";

    /**
     * Properties of entity ActivityBox, for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key; the last argument is the SQL column name used in
         * queries.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SpaceId = new Property(1, long.class, "spaceId", false, "SPACE_ID");
        public final static Property SpaceName = new Property(2, String.class, "spaceName", false, "SPACE_NAME");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property UnreadCount = new Property(4, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property LatestInfo = new Property(5, String.class, "latestInfo", false, "LATEST_INFO");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public ActivityBoxDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no AUTOINCREMENT and maps to a primitive long, so every row is written with the
        // caller's id; the three TEXT columns are the only ones that allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SPACE_ID\" INTEGER NOT NULL ," + // 1: spaceId
                "\"SPACE_NAME\" TEXT," + // 2: spaceName
                "\"COVER_URL\" TEXT," + // 3: coverUrl
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 4: unreadCount
                "\"LATEST_INFO\" TEXT," + // 5: latestInfo
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_BOX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityBox entity) {
        // Clearing first matters because null strings are skipped below; without it a value bound
        // for the previous entity would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so the property with ordinal 0 goes to index 1.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSpaceId());
 
        String spaceName = entity.getSpaceName();
        // A null name is left unbound, which SQLite treats as NULL.
        if (spaceName != null) {
            stmt.bindString(3, spaceName);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        stmt.bindLong(5, entity.getUnreadCount());
 
        String latestInfo = entity.getLatestInfo();
        if (latestInfo != null) {
            stmt.bindString(6, latestInfo);
        }
        stmt.bindLong(7, entity.getUpdateTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android statement type; both must
     * stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityBox entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSpaceId());
 
        String spaceName = entity.getSpaceName();
        if (spaceName != null) {
            stmt.bindString(3, spaceName);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        stmt.bindLong(5, entity.getUnreadCount());
 
        String latestInfo = entity.getLatestInfo();
        if (latestInfo != null) {
            stmt.bindString(6, latestInfo);
        }
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public ActivityBox readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 3 the id
        // is read from column 3 and updateTime from column 9.
        ActivityBox entity = new ActivityBox( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // spaceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spaceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrl
            cursor.getInt(offset + 4), // unreadCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latestInfo
            cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ActivityBox entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSpaceId(cursor.getLong(offset + 1));
        entity.setSpaceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnreadCount(cursor.getInt(offset + 4));
        entity.setLatestInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ActivityBox entity, long rowId) {
        // Copies the row id SQLite returned into the entity so it matches the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ActivityBox entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityBox entity) {
        // With a primitive long id every entity always carries some value, so this question is not
        // answered and any call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
