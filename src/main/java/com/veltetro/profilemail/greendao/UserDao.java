/*
 * Maps User objects to rows of the USER table and back, and runs one cached query for the users
 * linked to a chat box. Properties, the CREATE TABLE statement, both bindValues overloads and the
 * two readEntity methods all share one column order: property ordinal n is cursor column offset+n
 * and statement parameter n+1. uid is the primary key stored in the _id column, and after an
 * insert the row id is written back into it. queryChatBoxUsers builds its join query once under a
 * lock and then gives each thread its own copy to run.
 */
package com.veltetro.profilemail.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.profilemail.data.ChatBoxAndUser;
import com.veltetro.profilemail.data.User;

import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER".
 */
public class UserDao extends org.greenrobot.greendao.AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal fixes this property's position in every read and write below, so reordering one
         * entry means reordering all of them.
         */
        public final static org.greenrobot.greendao.Property Uid = new org.greenrobot.greendao.Property(0, long.class, "uid", true, "_id");
        public final static org.greenrobot.greendao.Property Nick_name = new org.greenrobot.greendao.Property(1, String.class, "nick_name", false, "NICK_NAME");
        public final static org.greenrobot.greendao.Property Avatar_url = new org.greenrobot.greendao.Property(2, String.class, "avatar_url", false, "AVATAR_URL");
        public final static org.greenrobot.greendao.Property Avatar_id = new org.greenrobot.greendao.Property(3, long.class, "avatar_id", false, "AVATAR_ID");
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(4, int.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property Ucode = new org.greenrobot.greendao.Property(5, int.class, "ucode", false, "UCODE");
        public final static org.greenrobot.greendao.Property Birthday = new org.greenrobot.greendao.Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static org.greenrobot.greendao.Property Gender = new org.greenrobot.greendao.Property(7, int.class, "gender", false, "GENDER");
        public final static org.greenrobot.greendao.Property Constellation = new org.greenrobot.greendao.Property(8, String.class, "constellation", false, "CONSTELLATION");
        public final static org.greenrobot.greendao.Property Topic_count = new org.greenrobot.greendao.Property(9, long.class, "topic_count", false, "TOPIC_COUNT");
        public final static org.greenrobot.greendao.Property Circle_count = new org.greenrobot.greendao.Property(10, long.class, "circle_count", false, "CIRCLE_COUNT");
        public final static org.greenrobot.greendao.Property Follow_count = new org.greenrobot.greendao.Property(11, long.class, "follow_count", false, "FOLLOW_COUNT");
        public final static org.greenrobot.greendao.Property Follower_count = new org.greenrobot.greendao.Property(12, long.class, "follower_count", false, "FOLLOWER_COUNT");
        public final static org.greenrobot.greendao.Property Mobile = new org.greenrobot.greendao.Property(13, String.class, "mobile", false, "MOBILE");
        public final static org.greenrobot.greendao.Property Relation = new org.greenrobot.greendao.Property(14, int.class, "relation", false, "RELATION");
        public final static org.greenrobot.greendao.Property Cover_url = new org.greenrobot.greendao.Property(15, String.class, "cover_url", false, "COVER_URL");
        public final static org.greenrobot.greendao.Property Signature = new org.greenrobot.greendao.Property(16, String.class, "signature", false, "SIGNATURE");
        public final static org.greenrobot.greendao.Property Area = new org.greenrobot.greendao.Property(17, String.class, "area", false, "AREA");
        public final static org.greenrobot.greendao.Property Display_name = new org.greenrobot.greendao.Property(18, String.class, "display_name", false, "DISPLAY_NAME");
    }

    /**
     * Built once on first use and reused afterwards; guarded by synchronized(this) in
     * queryChatBoxUsers.
     */
    private Query<User> chatBoxUsersQuery;

    /**
     * The config arrives already scoped by DaoSession, so caching of User objects follows that
     * session's identity scope.
     */
    public UserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS the statement fails when USER already exists. Primitive fields
        // become INTEGER NOT NULL and String fields become nullable TEXT, matching the null checks
        // in bindValues and readEntity.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICK_NAME\" TEXT," + // 1: nick_name
                "\"AVATAR_URL\" TEXT," + // 2: avatar_url
                "\"AVATAR_ID\" INTEGER NOT NULL ," + // 3: avatar_id
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"UCODE\" INTEGER NOT NULL ," + // 5: ucode
                "\"BIRTHDAY\" TEXT," + // 6: birthday
                "\"GENDER\" INTEGER NOT NULL ," + // 7: gender
                "\"CONSTELLATION\" TEXT," + // 8: constellation
                "\"TOPIC_COUNT\" INTEGER NOT NULL ," + // 9: topic_count
                "\"CIRCLE_COUNT\" INTEGER NOT NULL ," + // 10: circle_count
                "\"FOLLOW_COUNT\" INTEGER NOT NULL ," + // 11: follow_count
                "\"FOLLOWER_COUNT\" INTEGER NOT NULL ," + // 12: follower_count
                "\"MOBILE\" TEXT," + // 13: mobile
                "\"RELATION\" INTEGER NOT NULL ," + // 14: relation
                "\"COVER_URL\" TEXT," + // 15: cover_url
                "\"SIGNATURE\" TEXT," + // 16: signature
                "\"AREA\" TEXT," + // 17: area
                "\"DISPLAY_NAME\" TEXT);"); // 18: display_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused across rows; clearing first leaves a skipped null string as SQL
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Parameters are 1-based, one more than the property ordinal: uid (ordinal 0) binds to 1
        // and display_name (ordinal 18) binds to 19.
        stmt.bindLong(1, entity.getUid());
 
        String nick_name = entity.getNick_name();
        // A null string is not bound, so the column stores NULL; primitive fields are always bound
        // because their columns are NOT NULL.
        if (nick_name != null) {
            stmt.bindString(2, nick_name);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(3, avatar_url);
        }
        stmt.bindLong(4, entity.getAvatar_id());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getUcode());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
        stmt.bindLong(8, entity.getGender());
 
        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(9, constellation);
        }
        stmt.bindLong(10, entity.getTopic_count());
        stmt.bindLong(11, entity.getCircle_count());
        stmt.bindLong(12, entity.getFollow_count());
        stmt.bindLong(13, entity.getFollower_count());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(14, mobile);
        }
        stmt.bindLong(15, entity.getRelation());
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(16, cover_url);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(17, signature);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(18, area);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(19, display_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getUid());
 
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(2, nick_name);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(3, avatar_url);
        }
        stmt.bindLong(4, entity.getAvatar_id());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getUcode());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
        stmt.bindLong(8, entity.getGender());
 
        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(9, constellation);
        }
        stmt.bindLong(10, entity.getTopic_count());
        stmt.bindLong(11, entity.getCircle_count());
        stmt.bindLong(12, entity.getFollow_count());
        stmt.bindLong(13, entity.getFollower_count());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(14, mobile);
        }
        stmt.bindLong(15, entity.getRelation());
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(16, cover_url);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(17, signature);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(18, area);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(19, display_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // uid sits first, so the key is column offset+0; it is read with getLong and is never null
        // because the column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // offset is where User's columns start in the row: 0 for a plain query, nonzero when User
        // columns follow others. With offset 5, for example, nick_name is read from column 6 and
        // display_name from column 23.
        User entity = new User( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nick_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar_url
            cursor.getLong(offset + 3), // avatar_id
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5), // ucode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.getInt(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // constellation
            cursor.getLong(offset + 9), // topic_count
            cursor.getLong(offset + 10), // circle_count
            cursor.getLong(offset + 11), // follow_count
            cursor.getLong(offset + 12), // follower_count
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mobile
            cursor.getInt(offset + 14), // relation
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cover_url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // signature
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // area
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // display_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor path
        // above, so both must change together.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setNick_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar_id(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setUcode(cursor.getInt(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.getInt(offset + 7));
        entity.setConstellation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTopic_count(cursor.getLong(offset + 9));
        entity.setCircle_count(cursor.getLong(offset + 10));
        entity.setFollow_count(cursor.getLong(offset + 11));
        entity.setFollower_count(cursor.getLong(offset + 12));
        entity.setMobile(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRelation(cursor.getInt(offset + 14));
        entity.setCover_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSignature(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setArea(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDisplay_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the row id, so the id
        // returned by the insert is the uid the row was stored under.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key; otherwise the primitive uid is boxed, so a non-null
        // entity never yields null.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }


    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public List<User> queryChatBoxUsers(long id) {
        // The lock covers only the lazy build, so concurrent first calls create the query once;
        // later calls take the lock only to see that it is set.
        synchronized (this) {
            if (chatBoxUsersQuery == null) {
                QueryBuilder<User> queryBuilder = queryBuilder();
                // The join matches ChatBoxAndUser rows whose Uid equals a User's primary key and
                // keeps those whose Cid equals the given id, so the result is the users linked to
                // that chat box.
                queryBuilder.join(ChatBoxAndUser.class, ChatBoxAndUserDao.Properties.Uid)
                        .where(ChatBoxAndUserDao.Properties.Cid.eq(id));
                // The id given on the first call is built into the query only as its initial
                // parameter value.
                chatBoxUsersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb another thread running the same query.
        Query<User> query = chatBoxUsersQuery.forCurrentThread();
        // Parameter 0 is the query's only bound value, the Cid condition. Resetting it on every
        // call means a later call with id 7 returns chat box 7's users rather than those of the
        // first id the query was built with.
        query.setParameter(0, id);
        return query.list();
    }

    public boolean hasKey(User entity) {
        // Every call throws, whatever the entity, so callers cannot use this to ask whether a User
        // has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
