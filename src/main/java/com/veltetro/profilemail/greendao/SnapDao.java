/*
 * Maps Snap objects to and from rows of the SNAP SQLite table for greenDAO's AbstractDao. Each
 * field has a fixed ordinal in Properties, and three other places follow that order: the column
 * order in createTable, the bind index in both bindValues methods (ordinal + 1), and the cursor
 * offset in both readEntity methods (offset + ordinal). Four converter fields turn the image list,
 * the replied snap, the red packet and the location into TEXT when writing, and back into objects
 * when reading. Primitive fields go to NOT NULL columns and are bound on every write. Reference
 * fields are bound only when non-null; otherwise the parameter stays unbound and is stored as SQL
 * NULL.
 */
package com.veltetro.profilemail.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltetro.profilemail.data.ImageInfo;
import com.veltetro.profilemail.data.Location;
import com.veltetro.profilemail.data.RedPacket;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.SnapImageConverter;
import com.veltetro.profilemail.data.SnapLocationConverter;
import com.veltetro.profilemail.data.SnapRedPacketConverter;
import com.veltetro.profilemail.data.SnapRepliedSnapConverter;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SNAP".
*/
public class SnapDao extends org.greenrobot.greendao.AbstractDao<Snap, Long> {

    /**
     * Must equal the quoted "SNAP" literal that createTable and dropTable write out directly;
     * those methods don't use this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "SNAP";

    /**
     * Properties of entity Snap.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used for both the bind position and the cursor offset.
         * For example, Type has ordinal 12, so it is bound at index 13 and read at offset + 12. Id
         * is the only property whose primary-key flag is true, and it maps to the "_id" column
         * rather than an upper-case name.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, long.class, "ownerId", false, "OWNER_ID");
        public final static Property Play_url = new Property(2, String.class, "play_url", false, "PLAY_URL");
        public final static Property Cover_url = new Property(3, String.class, "cover_url", false, "COVER_URL");
        public final static Property Cover_id = new Property(4, long.class, "cover_id", false, "COVER_ID");
        public final static Property Unread = new Property(5, int.class, "unread", false, "UNREAD");
        public final static Property Chatbox_id = new Property(6, long.class, "chatbox_id", false, "CHATBOX_ID");
        public final static Property Create_time = new Property(7, long.class, "create_time", false, "CREATE_TIME");
        public final static Property Prev_snap_id = new Property(8, long.class, "prev_snap_id", false, "PREV_SNAP_ID");
        /**
         * The Java boolean is stored in an INTEGER column as 1 or 0 by bindValues and is turned
         * back into a boolean by readEntity, where any non-zero value reads as true.
         */
        public final static Property IsRecording = new Property(9, boolean.class, "isRecording", false, "IS_RECORDING");
        public final static Property Owner_head = new Property(10, String.class, "owner_head", false, "OWNER_HEAD");
        public final static Property Owner_name = new Property(11, String.class, "owner_name", false, "OWNER_NAME");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property Text_content = new Property(13, String.class, "text_content", false, "TEXT_CONTENT");
        public final static Property Img_original_url = new Property(14, String.class, "img_original_url", false, "IMG_ORIGINAL_URL");
        public final static Property Img_id = new Property(15, long.class, "img_id", false, "IMG_ID");
        public final static Property Img_width = new Property(16, int.class, "img_width", false, "IMG_WIDTH");
        public final static Property Img_height = new Property(17, int.class, "img_height", false, "IMG_HEIGHT");
        public final static Property Party_id = new Property(18, long.class, "party_id", false, "PARTY_ID");
        public final static Property Party_users_head = new Property(19, String.class, "party_users_head", false, "PARTY_USERS_HEAD");
        public final static Property Party_subject = new Property(20, String.class, "party_subject", false, "PARTY_SUBJECT");
        public final static Property Party_key = new Property(21, String.class, "party_key", false, "PARTY_KEY");
        public final static Property Snap_send_status = new Property(22, int.class, "snap_send_status", false, "SNAP_SEND_STATUS");
        public final static Property Local_id = new Property(23, long.class, "local_id", false, "LOCAL_ID");
        public final static Property Voice_duration = new Property(24, int.class, "voice_duration", false, "VOICE_DURATION");
        /**
         * Declared as String.class because the column holds the text that imageConverter produces,
         * even though the entity field is a List of ImageInfo. Queries on this property compare
         * against that stored text.
         */
        public final static Property Multi_images = new Property(25, String.class, "multi_images", false, "MULTI_IMAGES");
        public final static Property Replied_snap_id = new Property(26, long.class, "replied_snap_id", false, "REPLIED_SNAP_ID");
        /**
         * The nested Snap is held as converter text rather than as a foreign key. The separate
         * Replied_snap_id column carries the numeric reference.
         */
        public final static Property Replied_snap = new Property(27, String.class, "replied_snap", false, "REPLIED_SNAP");
        public final static Property Status = new Property(28, int.class, "status", false, "STATUS");
        /**
         * Stored as text produced by redPacketConverter, so the column type is String even though
         * the entity field is a RedPacket.
         */
        public final static Property Red_packet = new Property(29, String.class, "red_packet", false, "RED_PACKET");
        /**
         * Stored as text produced by locationConverter. The entity field is a Location object.
         */
        public final static Property Location = new Property(30, String.class, "location", false, "LOCATION");
        public final static Property Voice_url = new Property(31, String.class, "voice_url", false, "VOICE_URL");
        public final static Property Json_content = new Property(32, String.class, "json_content", false, "JSON_CONTENT");
        public final static Property Space_id = new Property(33, long.class, "space_id", false, "SPACE_ID");
        public final static Property Channel_id = new Property(34, long.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Highest_role_type = new Property(35, int.class, "highest_role_type", false, "HIGHEST_ROLE_TYPE");
        /**
         * The only boxed numeric property, which makes IS_DRAFT the only INTEGER column declared
         * without NOT NULL. A null entity value is left unbound, and a NULL column reads back as
         * null.
         */
        public final static Property Is_draft = new Property(36, Long.class, "is_draft", false, "IS_DRAFT");
    }

    /**
     * One instance of each converter lives for the lifetime of the DAO. Both write paths and both
     * read paths use the same instances, so stored text always goes through one matching pair of
     * methods in each direction.
     */
    private final SnapImageConverter imageConverter = new SnapImageConverter();
    private final SnapRepliedSnapConverter repliedSnapConverter = new SnapRepliedSnapConverter();
    private final SnapRedPacketConverter redPacketConverter = new SnapRedPacketConverter();
    private final SnapLocationConverter locationConverter = new SnapLocationConverter();

    /**
     * Hands the table config and the owning session to AbstractDao, which uses them to run the
     * bind and read methods below.
     */
    public SnapDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls on an existing database don't fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Inserting a column in the
        // middle would shift every later bind index and cursor offset, so new columns belong at
        // the end, with matching additions in Properties, both bindValues methods and both
        // readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"SNAP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"PLAY_URL\" TEXT," + // 2: play_url
                "\"COVER_URL\" TEXT," + // 3: cover_url
                "\"COVER_ID\" INTEGER NOT NULL ," + // 4: cover_id
                "\"UNREAD\" INTEGER NOT NULL ," + // 5: unread
                "\"CHATBOX_ID\" INTEGER NOT NULL ," + // 6: chatbox_id
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: create_time
                "\"PREV_SNAP_ID\" INTEGER NOT NULL ," + // 8: prev_snap_id
                "\"IS_RECORDING\" INTEGER NOT NULL ," + // 9: isRecording
                "\"OWNER_HEAD\" TEXT," + // 10: owner_head
                "\"OWNER_NAME\" TEXT," + // 11: owner_name
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"TEXT_CONTENT\" TEXT," + // 13: text_content
                "\"IMG_ORIGINAL_URL\" TEXT," + // 14: img_original_url
                "\"IMG_ID\" INTEGER NOT NULL ," + // 15: img_id
                "\"IMG_WIDTH\" INTEGER NOT NULL ," + // 16: img_width
                "\"IMG_HEIGHT\" INTEGER NOT NULL ," + // 17: img_height
                "\"PARTY_ID\" INTEGER NOT NULL ," + // 18: party_id
                "\"PARTY_USERS_HEAD\" TEXT," + // 19: party_users_head
                "\"PARTY_SUBJECT\" TEXT," + // 20: party_subject
                "\"PARTY_KEY\" TEXT," + // 21: party_key
                "\"SNAP_SEND_STATUS\" INTEGER NOT NULL ," + // 22: snap_send_status
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 23: local_id
                "\"VOICE_DURATION\" INTEGER NOT NULL ," + // 24: voice_duration
                "\"MULTI_IMAGES\" TEXT," + // 25: multi_images
                "\"REPLIED_SNAP_ID\" INTEGER NOT NULL ," + // 26: replied_snap_id
                "\"REPLIED_SNAP\" TEXT," + // 27: replied_snap
                "\"STATUS\" INTEGER NOT NULL ," + // 28: status
                "\"RED_PACKET\" TEXT," + // 29: red_packet
                "\"LOCATION\" TEXT," + // 30: location
                "\"VOICE_URL\" TEXT," + // 31: voice_url
                "\"JSON_CONTENT\" TEXT," + // 32: json_content
                "\"SPACE_ID\" INTEGER NOT NULL ," + // 33: space_id
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 34: channel_id
                "\"HIGHEST_ROLE_TYPE\" INTEGER NOT NULL ," + // 35: highest_role_type
                "\"IS_DRAFT\" INTEGER);"); // 36: is_draft
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail. Passing true
        // makes the drop a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SNAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Snap entity) {
        // Parameters are cleared first so that each one skipped below because its value is null is
        // written as SQL NULL, rather than keeping a value left over from an earlier use of the
        // same statement.
        stmt.clearBindings();
        // The id comes from a primitive long getter, so it is bound on every write, including
        // inserts. The row therefore takes the entity's own id instead of one generated by SQLite.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        // Converts the boolean to 1L or 0L because SQLite has no boolean column type.
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getLocal_id());
        stmt.bindLong(25, entity.getVoice_duration());
 
        List<ImageInfo> multi_images = entity.getMulti_images();
        if (multi_images != null) {
            // The image list is written as converter text at index 26 (ordinal 25). An empty but
            // non-null list still goes through the converter rather than becoming NULL.
            stmt.bindString(26, imageConverter.convertToDatabaseValue(multi_images));
        }
        stmt.bindLong(27, entity.getReplied_snap_id());
 
        Snap replied_snap = entity.getReplied_snap();
        if (replied_snap != null) {
            // A nested Snap is serialized whole through repliedSnapConverter. How deep that
            // nesting goes depends on the converter, not on this DAO.
            stmt.bindString(28, repliedSnapConverter.convertToDatabaseValue(replied_snap));
        }
        stmt.bindLong(29, entity.getStatus());
 
        RedPacket red_packet = entity.getRed_packet();
        if (red_packet != null) {
            // The red packet is bound at index 30 (ordinal 29), matching the RED_PACKET column.
            stmt.bindString(30, redPacketConverter.convertToDatabaseValue(red_packet));
        }
 
        Location location = entity.getLocation();
        if (location != null) {
            // The location is written at index 31 and read back from offset + 30 in readEntity;
            // changing either number alone would misalign the two.
            stmt.bindString(31, locationConverter.convertToDatabaseValue(location));
        }
 
        String voice_url = entity.getVoice_url();
        if (voice_url != null) {
            stmt.bindString(32, voice_url);
        }
 
        String json_content = entity.getJson_content();
        if (json_content != null) {
            stmt.bindString(33, json_content);
        }
        stmt.bindLong(34, entity.getSpace_id());
        stmt.bindLong(35, entity.getChannel_id());
        stmt.bindLong(36, entity.getHighest_role_type());
 
        Long is_draft = entity.getIs_draft();
        if (is_draft != null) {
            // Bound only when the Long is present. A null is left unbound and stored as NULL,
            // which readEntity reads back as null rather than 0.
            stmt.bindLong(37, is_draft.longValue());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Snap entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOwnerId());
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(3, play_url);
        }
 
        String cover_url = entity.getCover_url();
        if (cover_url != null) {
            stmt.bindString(4, cover_url);
        }
        stmt.bindLong(5, entity.getCover_id());
        stmt.bindLong(6, entity.getUnread());
        stmt.bindLong(7, entity.getChatbox_id());
        stmt.bindLong(8, entity.getCreate_time());
        stmt.bindLong(9, entity.getPrev_snap_id());
        // Same 1/0 encoding as the other overload, so rows written by either path read back the
        // same way.
        stmt.bindLong(10, entity.getIsRecording() ? 1L: 0L);
 
        String owner_head = entity.getOwner_head();
        if (owner_head != null) {
            stmt.bindString(11, owner_head);
        }
 
        String owner_name = entity.getOwner_name();
        if (owner_name != null) {
            stmt.bindString(12, owner_name);
        }
        stmt.bindLong(13, entity.getType());
 
        String text_content = entity.getText_content();
        if (text_content != null) {
            stmt.bindString(14, text_content);
        }
 
        String img_original_url = entity.getImg_original_url();
        if (img_original_url != null) {
            stmt.bindString(15, img_original_url);
        }
        stmt.bindLong(16, entity.getImg_id());
        stmt.bindLong(17, entity.getImg_width());
        stmt.bindLong(18, entity.getImg_height());
        stmt.bindLong(19, entity.getParty_id());
 
        String party_users_head = entity.getParty_users_head();
        if (party_users_head != null) {
            stmt.bindString(20, party_users_head);
        }
 
        String party_subject = entity.getParty_subject();
        if (party_subject != null) {
            stmt.bindString(21, party_subject);
        }
 
        String party_key = entity.getParty_key();
        if (party_key != null) {
            stmt.bindString(22, party_key);
        }
        stmt.bindLong(23, entity.getSnap_send_status());
        stmt.bindLong(24, entity.getLocal_id());
        stmt.bindLong(25, entity.getVoice_duration());
 
        List<ImageInfo> multi_images = entity.getMulti_images();
        if (multi_images != null) {
            stmt.bindString(26, imageConverter.convertToDatabaseValue(multi_images));
        }
        stmt.bindLong(27, entity.getReplied_snap_id());
 
        Snap replied_snap = entity.getReplied_snap();
        if (replied_snap != null) {
            stmt.bindString(28, repliedSnapConverter.convertToDatabaseValue(replied_snap));
        }
        stmt.bindLong(29, entity.getStatus());
 
        RedPacket red_packet = entity.getRed_packet();
        if (red_packet != null) {
            stmt.bindString(30, redPacketConverter.convertToDatabaseValue(red_packet));
        }
 
        Location location = entity.getLocation();
        if (location != null) {
            stmt.bindString(31, locationConverter.convertToDatabaseValue(location));
        }
 
        String voice_url = entity.getVoice_url();
        if (voice_url != null) {
            stmt.bindString(32, voice_url);
        }
 
        String json_content = entity.getJson_content();
        if (json_content != null) {
            stmt.bindString(33, json_content);
        }
        stmt.bindLong(34, entity.getSpace_id());
        stmt.bindLong(35, entity.getChannel_id());
        stmt.bindLong(36, entity.getHighest_role_type());
 
        Long is_draft = entity.getIs_draft();
        if (is_draft != null) {
            // Auto-unboxing passes the Long to bindLong. It is safe from a NullPointerException
            // here only because of the null check just above.
            stmt.bindLong(37, is_draft);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block of columns, so it is read at offset +
        // 0. The offset lets this DAO's columns sit after other columns in a joined cursor.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Snap readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the ordinal order exactly, because Java matches
        // them by position. Nullable TEXT columns are tested with isNull first, so converters are
        // called only on stored text, never on NULL.
        Snap entity = new Snap( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // play_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover_url
            cursor.getLong(offset + 4), // cover_id
            cursor.getInt(offset + 5), // unread
            cursor.getLong(offset + 6), // chatbox_id
            cursor.getLong(offset + 7), // create_time
            cursor.getLong(offset + 8), // prev_snap_id
            cursor.getShort(offset + 9) != 0, // isRecording
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // owner_head
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // owner_name
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // text_content
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // img_original_url
            cursor.getLong(offset + 15), // img_id
            cursor.getInt(offset + 16), // img_width
            cursor.getInt(offset + 17), // img_height
            cursor.getLong(offset + 18), // party_id
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // party_users_head
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // party_subject
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // party_key
            cursor.getInt(offset + 22), // snap_send_status
            cursor.getLong(offset + 23), // local_id
            cursor.getInt(offset + 24), // voice_duration
            cursor.isNull(offset + 25) ? null : imageConverter.convertToEntityProperty(cursor.getString(offset + 25)), // multi_images
            cursor.getLong(offset + 26), // replied_snap_id
            cursor.isNull(offset + 27) ? null : repliedSnapConverter.convertToEntityProperty(cursor.getString(offset + 27)), // replied_snap
            cursor.getInt(offset + 28), // status
            cursor.isNull(offset + 29) ? null : redPacketConverter.convertToEntityProperty(cursor.getString(offset + 29)), // red_packet
            cursor.isNull(offset + 30) ? null : locationConverter.convertToEntityProperty(cursor.getString(offset + 30)), // location
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // voice_url
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // json_content
            cursor.getLong(offset + 33), // space_id
            cursor.getLong(offset + 34), // channel_id
            cursor.getInt(offset + 35), // highest_role_type
            cursor.isNull(offset + 36) ? null : Long.valueOf(cursor.getLong(offset + 36)) // is_draft
        );
        // A new Snap is returned on every call. Putting it into greenDAO's identity scope, if one
        // is active, is left to AbstractDao.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Snap entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getLong(offset + 1));
        entity.setPlay_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_id(cursor.getLong(offset + 4));
        entity.setUnread(cursor.getInt(offset + 5));
        entity.setChatbox_id(cursor.getLong(offset + 6));
        entity.setCreate_time(cursor.getLong(offset + 7));
        entity.setPrev_snap_id(cursor.getLong(offset + 8));
        // Reads the 1/0 flag as a short; any non-zero value gives true.
        entity.setIsRecording(cursor.getShort(offset + 9) != 0);
        entity.setOwner_head(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOwner_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setText_content(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImg_original_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImg_id(cursor.getLong(offset + 15));
        entity.setImg_width(cursor.getInt(offset + 16));
        entity.setImg_height(cursor.getInt(offset + 17));
        entity.setParty_id(cursor.getLong(offset + 18));
        entity.setParty_users_head(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setParty_subject(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setParty_key(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSnap_send_status(cursor.getInt(offset + 22));
        entity.setLocal_id(cursor.getLong(offset + 23));
        entity.setVoice_duration(cursor.getInt(offset + 24));
        // As with every converter column, a NULL cell becomes null directly instead of being
        // passed to convertToEntityProperty.
        entity.setMulti_images(cursor.isNull(offset + 25) ? null : imageConverter.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setReplied_snap_id(cursor.getLong(offset + 26));
        entity.setReplied_snap(cursor.isNull(offset + 27) ? null : repliedSnapConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setStatus(cursor.getInt(offset + 28));
        entity.setRed_packet(cursor.isNull(offset + 29) ? null : redPacketConverter.convertToEntityProperty(cursor.getString(offset + 29)));
        entity.setLocation(cursor.isNull(offset + 30) ? null : locationConverter.convertToEntityProperty(cursor.getString(offset + 30)));
        entity.setVoice_url(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setJson_content(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSpace_id(cursor.getLong(offset + 33));
        entity.setChannel_id(cursor.getLong(offset + 34));
        entity.setHighest_role_type(cursor.getInt(offset + 35));
        // Wrapping in Long.valueOf keeps the nullable Long contract: NULL stays null, and a stored
        // value becomes a boxed Long.
        entity.setIs_draft(cursor.isNull(offset + 36) ? null : Long.valueOf(cursor.getLong(offset + 36)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Snap entity, long rowId) {
        // Copies the row id reported by the insert into the entity. Because _id is an INTEGER
        // PRIMARY KEY, it is the SQLite rowid, so this equals the id bound at index 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Snap entity) {
        // Returns null for a null entity instead of throwing; otherwise it boxes the primitive id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    /**
     * This always throws: snaps have a non-null key.
     */
    public boolean hasKey(Snap entity) {
        // Any greenDAO operation that routes through hasKey for this DAO ends with this exception.
        // A primitive id has no unset state that could be checked.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity type allows update and refresh, which
        // it carries out using the bindValues and readEntity methods above.
        return true;
    }
    
}
