package com.veltetro.profilemail.base.db;

import com.veltetro.base.BaseApplication;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.connection.DeviceInfoUtil;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.LetterUser;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.greendao.ChatBoxDao;
import com.veltetro.profilemail.greendao.DaoMaster;
import com.veltetro.profilemail.greendao.DaoSession;
import com.veltetro.profilemail.greendao.LetterUserDao;
import com.veltetro.profilemail.greendao.SnapDao;
import com.veltetro.profilemail.greendao.schema.SchemaOpenHelper;

import java.util.List;

/**
 * The chat database (chat boxes, snaps, users, letter users), opened on first use, and the
 * operations the chat screens run on it.
 */
public class ChatDbManager {

    public static final String DB_NAME = "lightyear-chat.db";

    private static ChatDbManager instance;

    private final DaoSession daoSession;

    private ChatDbManager() {
        SchemaOpenHelper helper = new SchemaOpenHelper(BaseApplication.getInstance(), DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized ChatDbManager getInstance() {
        if (instance == null) instance = new ChatDbManager();
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** Empties every table and forgets the sync keys, so the next sync brings all of an account's chats. */
    public void clearAll() {
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : daoSession.getAllDaos()) dao.deleteAll();
        DeviceInfoUtil.clearSyncKeys();
    }

    // ---- chat boxes ----

    public ChatBox getChatBoxById(long id) {
        return daoSession.getChatBoxDao().load(id);
    }

    /** A group, party or letter chat box by its id. */
    public ChatBox getPublicChatBox(long id) {
        return getChatBoxById(id);
    }

    /** A one-to-one chat box by its id. */
    public ChatBox getPrivateChatBox(long id) {
        return getChatBoxById(id);
    }

    /** A letter (anonymous) chat box by its id, with the other party filled in. */
    public ChatBox getLetterChatboxById(long id) {
        ChatBox box = getChatBoxById(id);
        if (box != null) box.letterUser = getLetterUser(id);
        return box;
    }

    /** The one-to-one chat box with the given user, if there is one. */
    public ChatBox getChatBoxByOwner(long uid) {
        List<ChatBox> boxes = daoSession.getChatBoxDao().queryBuilder()
                .where(ChatBoxDao.Properties.Type.eq(ChatBox.SINGLE_VALUE), ChatBoxDao.Properties.Owner.eq(uid))
                .orderDesc(ChatBoxDao.Properties.Update_time).limit(1).list();
        return boxes.isEmpty() ? null : boxes.get(0);
    }

    /** Removes the chat boxes and all their snaps. */
    public void deleteChatBoxes(List<Long> ids) {
        if (ids == null || ids.isEmpty()) return;
        deleteSnaps(ids);
        daoSession.getChatBoxDao().deleteByKeyInTx(ids);
    }

    /** Moves the chat box to the top of the list: its update time becomes now. */
    public void touchChatBox(long id) {
        updateChatBoxTime(id, System.currentTimeMillis());
    }

    public void updateChatBoxTime(long id, long time) {
        ChatBox box = getChatBoxById(id);
        if (box == null) return;
        box.setUpdate_time(time);
        daoSession.getChatBoxDao().update(box);
    }

    public void updateUnreadCount(long id, int count) {
        ChatBox box = getChatBoxById(id);
        if (box == null || box.getUnread_count() == count) return;
        box.setUnread_count(Math.max(0, count));
        daoSession.getChatBoxDao().update(box);
    }

    public void increaseUnread(long id, int by) {
        ChatBox box = getChatBoxById(id);
        if (box == null) return;
        updateUnreadCount(id, box.getUnread_count() + by);
    }

    /** Unread messages over all chat boxes. */
    public int getUnreadCount() {
        int total = 0;
        for (ChatBox box : daoSession.getChatBoxDao().loadAll()) total += box.getUnread_count();
        return total;
    }

    // ---- snaps ----

    /** Removes every snap of the given chat boxes. */
    public void deleteSnaps(List<Long> chatboxIds) {
        if (chatboxIds == null || chatboxIds.isEmpty()) return;
        daoSession.getSnapDao().queryBuilder().where(SnapDao.Properties.Chatbox_id.in(chatboxIds))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getSnapDao().detachAll();
    }

    public void markSnapRead(long snapId) {
        Snap snap = daoSession.getSnapDao().load(snapId);
        if (snap == null || snap.getUnread() == 0) return;
        snap.setUnread(0);
        daoSession.getSnapDao().update(snap);
    }

    /** How many stored snaps have this id: 1 once a pushed message has arrived, else 0. */
    public long countSnapById(long snapId) {
        return daoSession.getSnapDao().queryBuilder().where(SnapDao.Properties.Id.eq(snapId)).count();
    }

    // ---- users ----

    /** The other party of a letter chat box (not the signed-in user). */
    public LetterUser getLetterUser(long chatboxId) {
        long me = CCApplication.getInstance().getUid();
        List<LetterUser> users = daoSession.getLetterUserDao().queryBuilder()
                .where(LetterUserDao.Properties.Cid.eq(chatboxId), LetterUserDao.Properties.Lid.notEq(me))
                .limit(1).list();
        return users.isEmpty() ? null : users.get(0);
    }

    /** The name the signed-in user gave a buddy, shown instead of the buddy's own. */
    public void updateDisplayName(long uid, String name) {
        User user = daoSession.getUserDao().load(uid);
        if (user == null) return;
        user.setDisplay_name(name);
        daoSession.getUserDao().update(user);
    }
}
