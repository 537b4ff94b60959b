package com.veltetro.profilemail.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.profilemail.data.LetterUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LETTER_USER": the other party of each anonymous letter chat box (cid), one row per user and box.
 */
public class LetterUserDao extends AbstractDao<LetterUser, Long> {

    public static final String TABLENAME = "LETTER_USER";

    /**
     * Properties of entity LetterUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lid = new Property(1, long.class, "lid", false, "LID");
        public final static Property Cid = new Property(2, long.class, "cid", false, "CID");
        public final static Property Nick_name = new Property(3, String.class, "nick_name", false, "NICK_NAME");
        public final static Property Avatar_url = new Property(4, String.class, "avatar_url", false, "AVATAR_URL");
        public final static Property Avatar_id = new Property(5, long.class, "avatar_id", false, "AVATAR_ID");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Ucode = new Property(7, int.class, "ucode", false, "UCODE");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Gender = new Property(9, int.class, "gender", false, "GENDER");
        public final static Property Constellation = new Property(10, String.class, "constellation", false, "CONSTELLATION");
        public final static Property Topic_count = new Property(11, long.class, "topic_count", false, "TOPIC_COUNT");
        public final static Property Circle_count = new Property(12, long.class, "circle_count", false, "CIRCLE_COUNT");
        public final static Property Follow_count = new Property(13, long.class, "follow_count", false, "FOLLOW_COUNT");
        public final static Property Follower_count = new Property(14, long.class, "follower_count", false, "FOLLOWER_COUNT");
        public final static Property Mobile = new Property(15, String.class, "mobile", false, "MOBILE");
        public final static Property Relation = new Property(16, int.class, "relation", false, "RELATION");
        public final static Property Cover_url = new Property(17, String.class, "cover_url", false, "COVER_URL");
        public final static Property Signature = new Property(18, String.class, "signature", false, "SIGNATURE");
        public final static Property Area = new Property(19, String.class, "area", false, "AREA");
        public final static Property Display_name = new Property(20, String.class, "display_name", false, "DISPLAY_NAME");
    }

    public LetterUserDao(DaoConfig config) {
        super(config);
    }

    public LetterUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LETTER_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"+ // 0: id
                "\"LID\" INTEGER NOT NULL ,"+ // 1: lid
                "\"CID\" INTEGER NOT NULL ,"+ // 2: cid
                "\"NICK_NAME\" TEXT,"+ // 3: nick_name
                "\"AVATAR_URL\" TEXT,"+ // 4: avatar_url
                "\"AVATAR_ID\" INTEGER NOT NULL ,"+ // 5: avatar_id
                "\"STATUS\" INTEGER NOT NULL ,"+ // 6: status
                "\"UCODE\" INTEGER NOT NULL ,"+ // 7: ucode
                "\"BIRTHDAY\" TEXT,"+ // 8: birthday
                "\"GENDER\" INTEGER NOT NULL ,"+ // 9: gender
                "\"CONSTELLATION\" TEXT,"+ // 10: constellation
                "\"TOPIC_COUNT\" INTEGER NOT NULL ,"+ // 11: topic_count
                "\"CIRCLE_COUNT\" INTEGER NOT NULL ,"+ // 12: circle_count
                "\"FOLLOW_COUNT\" INTEGER NOT NULL ,"+ // 13: follow_count
                "\"FOLLOWER_COUNT\" INTEGER NOT NULL ,"+ // 14: follower_count
                "\"MOBILE\" TEXT,"+ // 15: mobile
                "\"RELATION\" INTEGER NOT NULL ,"+ // 16: relation
                "\"COVER_URL\" TEXT,"+ // 17: cover_url
                "\"SIGNATURE\" TEXT,"+ // 18: signature
                "\"AREA\" TEXT,"+ // 19: area
                "\"DISPLAY_NAME\" TEXT);"); // 20: display_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETTER_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LetterUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLid());
        stmt.bindLong(3, entity.getCid());

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }

        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(5, avatar_url);
        }
        stmt.bindLong(6, entity.getAvatar_id());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getUcode());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }
        stmt.bindLong(10, entity.getGender());

        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(11, constellation);
        }
        stmt.bindLong(12, entity.getTopic_count());
        stmt.bindLong(13, entity.getCircle_count());
        stmt.bindLong(14, entity.getFollow_count());
        stmt.bindLong(15, entity.getFollower_count());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(16, mobile);
        }
        stmt.bindLong(17, entity.getRelation());

        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(18, cover_url);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(19, signature);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(20, area);
        }

        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(21, display_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LetterUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLid());
        stmt.bindLong(3, entity.getCid());

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }

        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(5, avatar_url);
        }
        stmt.bindLong(6, entity.getAvatar_id());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getUcode());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }
        stmt.bindLong(10, entity.getGender());

        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(11, constellation);
        }
        stmt.bindLong(12, entity.getTopic_count());
        stmt.bindLong(13, entity.getCircle_count());
        stmt.bindLong(14, entity.getFollow_count());
        stmt.bindLong(15, entity.getFollower_count());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(16, mobile);
        }
        stmt.bindLong(17, entity.getRelation());

        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(18, cover_url);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(19, signature);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(20, area);
        }

        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(21, display_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LetterUser readEntity(Cursor cursor, int offset) {
        LetterUser entity = new LetterUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // lid
            cursor.getLong(offset + 2), // cid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar_url
            cursor.getLong(offset + 5), // avatar_id
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // ucode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // birthday
            cursor.getInt(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // constellation
            cursor.getLong(offset + 11), // topic_count
            cursor.getLong(offset + 12), // circle_count
            cursor.getLong(offset + 13), // follow_count
            cursor.getLong(offset + 14), // follower_count
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mobile
            cursor.getInt(offset + 16), // relation
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cover_url
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // signature
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // area
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // display_name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LetterUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLid(cursor.getLong(offset + 1));
        entity.setCid(cursor.getLong(offset + 2));
        entity.setNick_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar_id(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setUcode(cursor.getInt(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.getInt(offset + 9));
        entity.setConstellation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTopic_count(cursor.getLong(offset + 11));
        entity.setCircle_count(cursor.getLong(offset + 12));
        entity.setFollow_count(cursor.getLong(offset + 13));
        entity.setFollower_count(cursor.getLong(offset + 14));
        entity.setMobile(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRelation(cursor.getInt(offset + 16));
        entity.setCover_url(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSignature(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setArea(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDisplay_name(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(LetterUser entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LetterUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LetterUser entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }


}
