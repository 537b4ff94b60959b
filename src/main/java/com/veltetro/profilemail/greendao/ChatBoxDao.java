/*
 * Maps ChatBox objects to rows of the SQLite table CHAT_BOX for greenDAO's AbstractDao.
 * createTable and dropTable manage the table, the two bindValues methods write an entity's 22
 * fields into a statement, and readKey and the two readEntity methods read them back from a
 * cursor. All of them use one column order, which Properties records as ordinals 0 to 21; bind
 * indexes are those plus one, and cursor reads are offset plus the ordinal. _id is the entity's
 * own id rather than a generated number, and attachEntity gives each entity the DaoSession passed
 * at construction.
 */
package com.veltetro.profilemail.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.profilemail.data.ChatBox;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_BOX": the chat boxes of the signed-in user, keyed by the server id.
 */
public class ChatBoxDao extends AbstractDao<ChatBox, Long> {

    /**
     * createTable and dropTable write the same name as a literal, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "CHAT_BOX";

    /**
     * Properties of entity ChatBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name. Id maps to _id, which createTable declares INTEGER
         * PRIMARY KEY, making it SQLite's rowid.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Cover_url = new Property(3, String.class, "cover_url", false, "COVER_URL");
        public final static Property Owner = new Property(4, long.class, "owner", false, "OWNER");
        public final static Property Member_count = new Property(5, int.class, "member_count", false, "MEMBER_COUNT");
        public final static Property Qrcode_url = new Property(6, String.class, "qrcode_url", false, "QRCODE_URL");
        public final static Property Weight = new Property(7, int.class, "weight", false, "WEIGHT");
        /**
         * Boolean fields such as muted are stored as INTEGER 1 or 0: bindValues writes them that
         * way, and readEntity turns any non-zero value back into true.
         */
        public final static Property Muted = new Property(8, boolean.class, "muted", false, "MUTED");
        public final static Property Update_time = new Property(9, long.class, "update_time", false, "UPDATE_TIME");
        public final static Property Unread_count = new Property(10, int.class, "unread_count", false, "UNREAD_COUNT");
        public final static Property Additional_info = new Property(11, String.class, "additional_info", false, "ADDITIONAL_INFO");
        public final static Property Is_public = new Property(12, boolean.class, "is_public", false, "IS_PUBLIC");
        public final static Property Event_time = new Property(13, long.class, "event_time", false, "EVENT_TIME");
        public final static Property Event_frequency = new Property(14, int.class, "event_frequency", false, "EVENT_FREQUENCY");
        public final static Property Is_approved = new Property(15, boolean.class, "is_approved", false, "IS_APPROVED");
        public final static Property CategoriesJSON = new Property(16, String.class, "categoriesJSON", false, "CATEGORIESJSON");
        public final static Property Description = new Property(17, String.class, "description", false, "DESCRIPTION");
        public final static Property Create_time = new Property(18, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Letter_id = new Property(19, long.class, "letter_id", false, "LETTER_ID");
        public final static Property Intimacy_score = new Property(20, int.class, "intimacy_score", false, "INTIMACY_SCORE");
        /**
         * Ordinal 21 is the last, so the table has 22 columns; bindValues ends at index 22 and
         * readEntity at offset + 21.
         */
        public final static Property Public_status = new Property(21, long.class, "public_status", false, "PUBLIC_STATUS");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null,
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    public ChatBoxDao(DaoConfig config) {
        super(config);
    }

    public ChatBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL; only the String fields may hold NULL, and
        // readEntity maps that back to null.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ,"+ // 0: id
                "\"NAME\" TEXT,"+ // 1: name
                "\"TYPE\" INTEGER NOT NULL ,"+ // 2: type
                "\"COVER_URL\" TEXT,"+ // 3: cover_url
                "\"OWNER\" INTEGER NOT NULL ,"+ // 4: owner
                "\"MEMBER_COUNT\" INTEGER NOT NULL ,"+ // 5: member_count
                "\"QRCODE_URL\" TEXT,"+ // 6: qrcode_url
                "\"WEIGHT\" INTEGER NOT NULL ,"+ // 7: weight
                "\"MUTED\" INTEGER NOT NULL ,"+ // 8: muted
                "\"UPDATE_TIME\" INTEGER NOT NULL ,"+ // 9: update_time
                "\"UNREAD_COUNT\" INTEGER NOT NULL ,"+ // 10: unread_count
                "\"ADDITIONAL_INFO\" TEXT,"+ // 11: additional_info
                "\"IS_PUBLIC\" INTEGER NOT NULL ,"+ // 12: is_public
                "\"EVENT_TIME\" INTEGER NOT NULL ,"+ // 13: event_time
                "\"EVENT_FREQUENCY\" INTEGER NOT NULL ,"+ // 14: event_frequency
                "\"IS_APPROVED\" INTEGER NOT NULL ,"+ // 15: is_approved
                "\"CATEGORIESJSON\" TEXT,"+ // 16: categoriesJSON
                "\"DESCRIPTION\" TEXT,"+ // 17: description
                "\"CREATE_TIME\" INTEGER NOT NULL ,"+ // 18: create_time
                "\"LETTER_ID\" INTEGER NOT NULL ,"+ // 19: letter_id
                "\"INTIMACY_SCORE\" INTEGER NOT NULL ,"+ // 20: intimacy_score
                "\"PUBLIC_STATUS\" INTEGER NOT NULL );"); // 21: public_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_BOX\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBox entity) {
        // Clearing first turns every String column left unbound below into NULL, instead of
        // letting it keep a value bound for an earlier entity.
        stmt.clearBindings();
        // Bind indexes start at 1, one above the Property ordinal: id is ordinal 0 and index 1,
        // public_status ordinal 21 and index 22.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());

        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getOwner());
        stmt.bindLong(6, entity.getMember_count());

        String qrcode_url = entity.getQrcode_url();
        if (qrcode_url != null) {
            stmt.bindString(7, qrcode_url);
        }
        stmt.bindLong(8, entity.getWeight());
        // true is bound as 1 and false as 0, matching the INTEGER column that readEntity reads
        // back with getShort != 0.
        stmt.bindLong(9, entity.getMuted() ? 1L: 0L);
        stmt.bindLong(10, entity.getUpdate_time());
        stmt.bindLong(11, entity.getUnread_count());

        String additional_info = entity.getAdditional_info();
        if (additional_info != null) {
            stmt.bindString(12, additional_info);
        }
        stmt.bindLong(13, entity.getIs_public() ? 1L: 0L);
        stmt.bindLong(14, entity.getEvent_time());
        stmt.bindLong(15, entity.getEvent_frequency());
        stmt.bindLong(16, entity.getIs_approved() ? 1L: 0L);

        String categoriesJSON = entity.getCategoriesJSON();
        if (categoriesJSON != null) {
            stmt.bindString(17, categoriesJSON);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(18, description);
        }
        stmt.bindLong(19, entity.getCreate_time());
        stmt.bindLong(20, entity.getLetter_id());
        stmt.bindLong(21, entity.getIntimacy_score());
        stmt.bindLong(22, entity.getPublic_status());
    }

    /**
     * The same binding as the DatabaseStatement version above, written for Android's
     * SQLiteStatement; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBox entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());

        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getOwner());
        stmt.bindLong(6, entity.getMember_count());

        String qrcode_url = entity.getQrcode_url();
        if (qrcode_url != null) {
            stmt.bindString(7, qrcode_url);
        }
        stmt.bindLong(8, entity.getWeight());
        stmt.bindLong(9, entity.getMuted() ? 1L: 0L);
        stmt.bindLong(10, entity.getUpdate_time());
        stmt.bindLong(11, entity.getUnread_count());

        String additional_info = entity.getAdditional_info();
        if (additional_info != null) {
            stmt.bindString(12, additional_info);
        }
        stmt.bindLong(13, entity.getIs_public() ? 1L: 0L);
        stmt.bindLong(14, entity.getEvent_time());
        stmt.bindLong(15, entity.getEvent_frequency());
        stmt.bindLong(16, entity.getIs_approved() ? 1L: 0L);

        String categoriesJSON = entity.getCategoriesJSON();
        if (categoriesJSON != null) {
            stmt.bindString(17, categoriesJSON);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(18, description);
        }
        stmt.bindLong(19, entity.getCreate_time());
        stmt.bindLong(20, entity.getLetter_id());
        stmt.bindLong(21, entity.getIntimacy_score());
        stmt.bindLong(22, entity.getPublic_status());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0, the _id column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ChatBox readEntity(Cursor cursor, int offset) {
        // Builds a new ChatBox through its all-fields constructor, whose argument order must
        // follow the column order. Each String column is checked with isNull first so NULL gives
        // null; the primitive columns are NOT NULL and are read directly.
        ChatBox entity = new ChatBox( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
            cursor.getLong(offset + 4), // owner
            cursor.getInt(offset + 5), // member_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // qrcode_url
            cursor.getInt(offset + 7), // weight
            cursor.getShort(offset + 8) != 0, // muted
            cursor.getLong(offset + 9), // update_time
            cursor.getInt(offset + 10), // unread_count
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // additional_info
            cursor.getShort(offset + 12) != 0, // is_public
            cursor.getLong(offset + 13), // event_time
            cursor.getInt(offset + 14), // event_frequency
            cursor.getShort(offset + 15) != 0, // is_approved
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categoriesJSON
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // description
            cursor.getLong(offset + 18), // create_time
            cursor.getLong(offset + 19), // letter_id
            cursor.getInt(offset + 20), // intimacy_score
            cursor.getLong(offset + 21) // public_status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatBox entity, int offset) {
        // Refills an existing instance instead of creating one, with the same column order and
        // NULL handling as the method above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.getLong(offset + 4));
        entity.setMember_count(cursor.getInt(offset + 5));
        entity.setQrcode_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWeight(cursor.getInt(offset + 7));
        entity.setMuted(cursor.getShort(offset + 8) != 0);
        entity.setUpdate_time(cursor.getLong(offset + 9));
        entity.setUnread_count(cursor.getInt(offset + 10));
        entity.setAdditional_info(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_public(cursor.getShort(offset + 12) != 0);
        entity.setEvent_time(cursor.getLong(offset + 13));
        entity.setEvent_frequency(cursor.getInt(offset + 14));
        entity.setIs_approved(cursor.getShort(offset + 15) != 0);
        entity.setCategoriesJSON(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCreate_time(cursor.getLong(offset + 18));
        entity.setLetter_id(cursor.getLong(offset + 19));
        entity.setIntimacy_score(cursor.getInt(offset + 20));
        entity.setPublic_status(cursor.getLong(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatBox entity, long rowId) {
        // SQLite returns the rowid, which is the _id because _id is INTEGER PRIMARY KEY; an entity
        // inserted with id 42 gets 42 set back unchanged.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatBox entity) {
        // Boxes the primitive id; the result is null only for a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatBox entity) {
        // Any non-null entity counts as having a key, id 0 included, because a primitive long id
        // has no unset state.
        return entity != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ChatBox entity) {
        super.attachEntity(entity);
        // After the base class has attached the entity, hands it the session stored in daoSession
        // through __setDaoSession.
        entity.__setDaoSession(daoSession);
    }


}
