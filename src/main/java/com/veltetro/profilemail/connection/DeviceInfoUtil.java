package com.veltetro.profilemail.connection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;

import com.veltetro.base.BaseApplication;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.LetterUser;
import com.veltetro.profilemail.data.Snap;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.greendao.ChatBoxAndUserDao;
import com.veltetro.profilemail.greendao.DaoSession;
import com.veltetro.profilemail.greendao.LetterUserDao;
import com.veltetro.profilemail.socket.model.ChannelSyncDone;
import com.veltetro.profilemail.socket.model.ChatBoxSyncDone;
import com.veltetro.profilemail.socket.model.SnapSyncDone;
import com.veltetro.profilemail.socketcmd.proto.ProtoConverter;
import com.veltetro.proto.base.AuvObject;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the chat database in step with the server. Each kind of data (buddies, chat boxes, snaps,
 * buddy requests) has a sync key: the point up to which this device holds the server's changes.
 * requestSync asks for what changed since then; processSync stores the answer, tells the screens
 * (ChatBoxSyncDone, SnapSyncDone) and confirms the new key. Also the device facts that the push
 * report sends.
 */
public class DeviceInfoUtil {

    private static final String PREFS_KEY = "sync_key_";

    // ---- sync keys ----

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getAppPreferences();
    }

    public static long getLastKey(AuvSync.SyncType type) {
        return prefs().getLong(PREFS_KEY + type.getNumber(), 0L);
    }

    private static void saveLastKey(AuvSync.SyncType type, long key) {
        prefs().edit().putLong(PREFS_KEY + type.getNumber(), key).apply();
    }

    /** Forgets every sync key: the next sync of each kind asks for all. */
    public static void clearSyncKeys() {
        SharedPreferences.Editor edit = prefs().edit();
        for (String key : prefs().getAll().keySet()) if (key.startsWith(PREFS_KEY)) edit.remove(key);
        edit.apply();
    }

    public static long getLastChatboxKey() {
        return getLastKey(AuvSync.SyncType.CHATBOX);
    }

    public static long getLastSnapKey() {
        return getLastKey(AuvSync.SyncType.SNAP);
    }

    public static long getLastBuddyKey() {
        return getLastKey(AuvSync.SyncType.BUDDY);
    }

    /** Asks the server for the changes of this kind since the stored key. */
    public static void requestSync(AuvSync.SyncType type) {
        SocketSender.sendSync(type, getLastKey(type));
    }

    /** Stores the changes of a sync answer, tells the screens and confirms the new key. */
    public static synchronized void processSync(AuvSync.Sync sync) {
        DaoSession session = ChatDbManager.getInstance().getDaoSession();
        switch (sync.getType()) {
            case CHATBOX: {
                List<ChatBox> added = new ArrayList<>();
                List<ChatBox> updated = new ArrayList<>();
                for (ImObject.Chatbox chatbox : sync.getChatboxesList()) {
                    boolean known = session.getChatBoxDao().load(chatbox.getId()) != null;
                    ChatBox box = saveChatbox(chatbox);
                    (known ? updated : added).add(box);
                }
                List<ChatBox> deleted = new ArrayList<>();
                for (long id : sync.getRemovedIdsList()) {
                    ChatBox box = session.getChatBoxDao().load(id);
                    if (box != null) deleted.add(box);
                }
                ChatDbManager.getInstance().deleteChatBoxes(sync.getRemovedIdsList());
                CCApplication.getEventBus().post(new ChatBoxSyncDone(added, updated, deleted));
                break;
            }
            case SNAP: {
                List<Snap> added = new ArrayList<>();
                List<Snap> updated = new ArrayList<>();
                for (Snap snap : ProtoConverter.toSnaps(sync.getSnapsList(), 0, 0)) {
                    boolean known = session.getSnapDao().load(snap.getId()) != null;
                    persistSnap(snap);
                    (known ? updated : added).add(snap);
                }
                List<Snap> deleted = new ArrayList<>();
                for (long id : sync.getRemovedIdsList()) {
                    Snap snap = session.getSnapDao().load(id);
                    if (snap != null) deleted.add(snap);
                }
                session.getSnapDao().deleteInTx(deleted);
                CCApplication.getEventBus().post(new SnapSyncDone(added, updated, deleted));
                postChannelSyncs(added, updated, deleted);
                break;
            }
            case BUDDY: {
                List<User> users = new ArrayList<>();
                for (AuvObject.User proto : sync.getBuddiesList()) users.add(ProtoConverter.toUser(proto));
                session.getUserDao().insertOrReplaceInTx(users);
                session.getUserDao().deleteByKeyInTx(sync.getRemovedIdsList());
                break;
            }
            default:
                break;
        }
        saveLastKey(sync.getType(), sync.getLastKey());
        SocketSender.sendKeyConfirm(sync.getType(), sync.getLastKey());
    }

    /** Tells each channel's chat of its messages in this sync, and of those gone (a chat box's messages name no channel). */
    private static void postChannelSyncs(List<Snap> added, List<Snap> updated, List<Snap> deleted) {
        Map<Long, ChannelSyncDone> channels = new LinkedHashMap<>();
        for (List<Snap> list : Arrays.asList(added, updated, deleted)) {
            for (Snap snap : list) {
                if (snap.getChannel_id() <= 0) continue;
                ChannelSyncDone done = channels.get(snap.getChannel_id());
                if (done == null) {
                    done = new ChannelSyncDone(snap.getSpace_id(), snap.getChannel_id(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                    channels.put(snap.getChannel_id(), done);
                }
                if (list == deleted) done.getDeleteList().add(snap.getId());
                else (list == added ? done.getAddList() : done.getUpdateList()).add(snap);
            }
        }
        for (ChannelSyncDone done : channels.values()) CCApplication.getEventBus().post(done);
    }

    // ---- storing ----

    /**
     * Stores a chat box from the server with its members: the users, the box-user links and, for
     * a letter chat box, its letter users.
     */
    public static ChatBox saveChatbox(ImObject.Chatbox chatbox) {
        DaoSession session = ChatDbManager.getInstance().getDaoSession();
        ChatBox box = ProtoConverter.toChatBox(chatbox);
        session.getChatBoxDao().insertOrReplace(box);
        List<ImObject.Chatbox> one = Collections.singletonList(chatbox);
        if (box.syncTempUsers != null && !box.syncTempUsers.isEmpty()) {
            session.getUserDao().insertOrReplaceInTx(box.syncTempUsers);
            session.getChatBoxAndUserDao().queryBuilder().where(ChatBoxAndUserDao.Properties.Cid.eq(box.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            session.getChatBoxAndUserDao().insertOrReplaceInTx(ProtoConverter.toChatBoxAndUsers(one));
        }
        List<LetterUser> letterUsers = ProtoConverter.toLetterUsers(one);
        if (letterUsers != null && !letterUsers.isEmpty()) {
            session.getLetterUserDao().queryBuilder().where(LetterUserDao.Properties.Cid.eq(box.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            session.getLetterUserDao().insertInTx(letterUsers);
        }
        session.getChatBoxAndUserDao().detachAll();
        session.getLetterUserDao().detachAll();
        return box;
    }

    /** Stores a snap, new or changed. */
    public static void persistSnap(Snap snap) {
        if (snap == null) return;
        ChatDbManager.getInstance().getDaoSession().getSnapDao().insertOrReplace(snap);
    }

    public static void saveSnap(Snap snap) {
        persistSnap(snap);
    }

    public static void updateSnapInDb(Snap snap) {
        persistSnap(snap);
    }

    // ---- device ----

    /** Battery charge in percent, or -1 when unknown. */
    public static int getBatteryLevel() {
        Context context = BaseApplication.getInstance();
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
