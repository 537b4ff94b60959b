/*
 * Holds one chat conversation as a greenDAO entity that can also be passed between Android
 * components as a Parcelable, and turns its stored messages into preview text for a chat list. The
 * DAO session attached through __setDaoSession is shared by every query here. Member lookups go
 * through getUsers, which caches its result, and message lookups query the Snap table by this
 * chat's id. loadLatestSnap reads the draft or newest message on an IO thread, then on the main
 * thread builds an HTML preview with mute, send-status and draft prefixes and renders it into a
 * list cell. Before writing, it checks that the cell has not been rebound to another chat. Two
 * static factories build list rows that carry only a display type and, for labels, a text.
 */
package com.veltetro.profilemail.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;
import com.veltetro.greendb.R;
import com.veltetro.profilemail.greendao.ChatBoxDao;
import com.veltetro.profilemail.greendao.DaoSession;
import com.veltetro.profilemail.greendao.SnapDao;
import com.chinalwb.are.render.AreTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBox extends DBDataModel implements Parcelable {
    /**
     * Values stored in type; isSingle, isParty, getOppositeUser and getChatboxName branch on them.
     */
    public static final int SINGLE_VALUE = 0;
    public static final int GROUP_VALUE = 1;
    public static final int ANONYMOUS_VALUE = 4;

    public static final int PARTY_VALUE = 3;

    /**
     * The three notice types make getChatboxName return additional_info instead of a member-based
     * name.
     */
    public static final int SYS_NOTIFY_VALUE = 5;
    public static final int FEED_NOTIFY_VALUE = 6;
    public static final int LETTER_NOTIFY_VALUE = 7;

    /**
     * Primary key; equals, hashCode, every Snap query and the view tag used by loadLatestSnap all
     * use this id.
     */
    private long id;

    private String name;
    private int type;
    private String cover_url;
    private long owner;
    private int member_count;
    private String qrcode_url;
    /**
     * Member count as stored; getMember_count falls back to the size of the member list when this
     * is 0 for a non-single chat.
     */
    private int weight;
    private boolean muted;
    private long update_time;
    private int unread_count;
    private String additional_info;
    private boolean is_public;
    private long event_time;
    private int event_frequency;
    private boolean is_approved;
    private String categoriesJSON;
    private String description;
    private long create_time;
    private long letter_id;
    private int intimacy_score;
    /**
     * Bit flags tested against MAILPUBLICSTATUSREPLIER and MAILPUBLICSTATUSCREATOR; 0 means
     * neither side is public and 3 means both.
     */
    private long public_status;
    /**
     * Cached member list filled lazily by getUsers and cleared by resetUsers; written to and read
     * from the parcel as a typed list.
     */
    private List<User> users;

    /**
     * Cached avatar URLs of at most four members; resetUsers does not clear it, so it can outlive
     * a member-list reset.
     */
    private ArrayList<String> memberHeadUrls;

    public List<User> syncTempUsers;

    public LetterUser letterUser;

    /**
     * Transient, so it is neither persisted nor parcelled; an entity rebuilt from a Parcel starts
     * detached.
     */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession; delete, refresh and update throw while it is
     * null.
     */
    private transient ChatBoxDao myDao;

    /**
     * 0 by default; obtainContactGuide sets 1 and obtainDisplayLable sets 3, the value
     * isDisplayLable tests.
     */
    private int displayType;

    public String displayLable;

    public int selected;

    /**
     * Starts at -1 and is copied from update_time each time a preview is built by getLastSnapDesc
     * or loadLatestSnap.
     */
    private long lastUpdateTime = -1;

    /**
     * HTML preview text, overwritten by getLastSnapDesc and loadLatestSnap and passed to
     * AreTextView.fromHtml.
     */
    private String latestMsg;

    public Snap lastSnap;

    /**
     * Load started by the latest loadLatestSnap call; kept so the next call can dispose it, and
     * set to null when the load ends.
     */
    private Disposable loadMsgObser;

    /**
     * Bit flags for public_status. MAILPUBLICSTATUSALL equals the other two OR-ed together (1 | 2
     * = 3).
     */
    public static final long MAILPUBLICSTATUSREPLIER = 1;
    public static final long MAILPUBLICSTATUSCREATOR = 2;
    public static final long MAILPUBLICSTATUSALL = 3;

    /**
     * Builds an entity with no id or session whose only set field is display type 1, for a guide
     * row in a list.
     */
    public static ChatBox obtainContactGuide() {
        ChatBox guide = new ChatBox();
        guide.setDisplayType(1);
        return guide;
    }

    public String getErrorContent(String content) {
        // Emits an emoji tag that points at a drawable resource id and sizes it at 14dp converted
        // to pixels, followed by a space and the content. The markup is later rendered by
        // AreTextView.fromHtml.
        String tips = "<emoji src=\"" + R.drawable.error_tips_icon + "\" size=\"" + DensityUtil.dpToPx(BaseApplication.getInstance(), 14.0F) + "\" />";
        tips += " " + content;
        return tips;
    }

    public String getSenddingContent(String content) {
        // Same markup as getErrorContent, but with the sending icon; used when a message's send
        // status is 1.
        String tips = "<emoji src=\"" + R.drawable.msg_sendding_icon + "\" size=\"" + DensityUtil.dpToPx(BaseApplication.getInstance(), 14.0F) + "\" />";
        tips += " " + content;
        return tips;
    }

    public static ChatBox obtainDisplayLable(String lable) {
        // Builds a section header carrying only display type 3 and the given label text.
        ChatBox header = new ChatBox();
        header.setDisplayType(3);
        header.displayLable = lable;
        return header;
    }

    public boolean isDisplayLable() {
        return displayType == 3;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(String latestMsg) {
        this.latestMsg = latestMsg;
    }

    public void setLastInfoData() {
        // Does nothing when the chat has no messages or is detached. getLastSnapDesc also writes
        // latestMsg itself, so the field ends up with the same text or a single space. The space
        // keeps an empty description from leaving the preview blank.
        Snap lastSnap = loadLastSnapData();
        if (lastSnap != null) {
            this.lastSnap = lastSnap;
            String lastMessage = getLastSnapDesc(lastSnap);
            if (!TextUtils.isEmpty(lastMessage)) {
                this.latestMsg = lastMessage;
            } else {
                this.latestMsg = " ";
            }
        }
    }

    /**
     * Binds the preview text view to this chat's newest message and returns the running load.
     * Returns null when the entity has no DAO session. A load still in flight is cancelled first,
     * so only the newest bind updates its view.
     */
    public Disposable loadLatestSnap(AreTextView tv, long ownerId) {
        if (daoSession == null) {
            return null;
        }

        // Disposing the previous load keeps an earlier, slower query from overwriting the cell
        // after a newer bind.
        if (loadMsgObser != null && !loadMsgObser.isDisposed()) {
            loadMsgObser.dispose();
        }
        // The tag marks which chat the cell currently shows; onNext compares it with this id
        // before touching the view.
        tv.setTag(id);
        DisposableObserver<Snap> observer = new DisposableObserver<Snap>() {
            @Override
            public void onNext(Snap snap) {
                Long boundId = (Long) tv.getTag();
                // An adapter may rebind the cell to another chat while the query runs; in that
                // case the result is dropped.
                if (boundId == null || boundId != ChatBox.this.id) {
                    return;
                }
                // Resets the colour on every bind, because type 5 may have set the alert colour on
                // a reused cell.
                tv.setTextColor(Color.parseColor("#666666"));

                String content = "";
                // Maps the message type code to preview text. Types 1 and 4 show their text
                // content, the others a fixed label, and unknown codes leave the content empty.
                switch (snap.getType()) {
                    case 1:
                    case 4:
                        content = snap.getText_content();
                        break;
                    case 3:
                        content = "[Party消息]";
                        break;
                    case 2:
                        content = "[图片消息]";
                        break;
                    case 8:
                        content = "[图片消息]";
                        break;
                    case 0:
                        content = "[视频消息]";
                        break;
                    case 5:
                        // The alert colour is used only for an unread message that another user
                        // sent, judged by comparing its owner with ownerId.
                        if (snap.getUnread() == 1 && snap.getOwnerId() != ownerId) {
                            tv.setTextColor(Color.parseColor("#FF4E4E"));
                        } else {
                            tv.setTextColor(Color.parseColor("#666666"));
                        }
                        content = "[语音消息]";
                        break;
                    case 9:
                        content = "[表情消息]";
                        break;
                    case 10:
                        content = "[位置]";
                        break;
                    case 6:
                        // Only a JSON payload whose "type" is 3 yields text, chosen by whether the
                        // caller sent the message. Any other value, an empty payload or a parse
                        // error leaves the content empty.
                        String json_str = snap.getJson_content();
                        if (!TextUtils.isEmpty(json_str)) {
                            try {
                                JSONObject jb = new JSONObject(json_str);
                                int typevalue = jb.getInt("type");
                                if (typevalue == 3) {
                                    if (snap.getOwnerId() == ownerId) {
                                        content = BaseApplication.getInstance().getString(R.string.my_public_creator);
                                    } else {
                                        content = BaseApplication.getInstance().getString(R.string.opposite_public_creator);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

                // For a muted chat with unread messages, the raw unread count and content are
                // formatted into the mute_unread_count string. For example, 3 unread messages
                // gives that string with 3 and the preview text.
                if (getMuted()) {
                    if (unread_count > 0) {
                        latestMsg = BaseApplication.getInstance().getString(R.string.mute_unread_count, unread_count, content);
                    } else {
                        latestMsg = content;
                    }
                } else {
                    latestMsg = content;
                }

                ChatBox.this.lastUpdateTime = update_time;

                // 控件可能已被复用到其他会话，只在标签仍对应本会话时添加状态前缀
                Long chatboxId = (Long) tv.getTag();
                if (chatboxId != null && chatboxId == ChatBox.this.id) {
                    // Status and draft prefixes are added only while the view's tag still matches
                    // this chat. A reused view is left untouched.
                    if (snap.getSnap_send_status() == 1) {
                        latestMsg = getSenddingContent(latestMsg);
                    } else if (snap.getSnap_send_status() == 2) {
                        latestMsg = getErrorContent(latestMsg);
                    }

                    // The draft label is prepended last, so it comes before any status icon. A
                    // failed draft reads as the red label, then the error icon, then the text.
                    if (snap.getIs_draft() != null && snap.getIs_draft() == 1) {
                        latestMsg = "<font color='#FF4E4E'>[草稿]</font>" + latestMsg;
                    }
                }

                tv.fromHtml(latestMsg);
            }

            @Override
            public void onError(Throwable e) {

                // A failed query clears the preview instead of leaving text from a previous bind.
                latestMsg = "";
                tv.fromHtml(latestMsg);
                loadMsgObser = null;
            }

            @Override
            public void onComplete() {
                loadMsgObser = null;
            }
        };
        Observable.create(new ObservableOnSubscribe<Snap>() {
            @Override
            public void subscribe(ObservableEmitter<Snap> emitter) throws Exception {
                // A draft takes precedence over the newest message, so a chat with an unsent draft
                // previews the draft.
                Snap snap = loadDraftSnapData();
                if (snap == null) {
                    snap = loadLastSnapData();
                }
                if (snap == null) {
                    emitter.onNext(null);
                } else {
                    emitter.onNext(snap);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
        loadMsgObser = observer;

        return loadMsgObser;

    }

    /**
     * Builds preview text without touching a view and stores it in latestMsg as a side effect.
     * Compared with loadLatestSnap, it caps the muted unread count through getUnreadStr with
     * mute_unread_count2, uses fixed labels for types 6 and 10, checks send status 2 before 1, and
     * has no colour or tag handling.
     */
    private String getLastSnapDesc(Snap snap) {
        String content = "";
        switch (snap.getType()) {
            case 1:
            case 4:
                content = snap.getText_content();
                break;
            case 3:
                content = "[Party消息]";
                break;
            case 2:
                content = "[图片消息]";
                break;
            case 8:
                content = "[图片消息]";
                break;
            case 0:
                content = "[视频消息]";
                break;
            case 5:
                content = "[语音消息]";
                break;
            case 9:
                content = "[表情消息]";
                break;
            case 10:
                content = "[地理位置]";
                break;
            case 6:
                content = "[分享消息]";
                break;
        }

        if (getMuted()) {
            if (unread_count > 0) {
                latestMsg = BaseApplication.getInstance().getString(R.string.mute_unread_count2, getUnreadStr(), content);
            } else {
                latestMsg = content;
            }
        } else {
            latestMsg = content;
        }

        lastUpdateTime = update_time;

        if (snap.getSnap_send_status() == 2) {
            latestMsg = getErrorContent(latestMsg);
        } else if (snap.getSnap_send_status() == 1) {
            latestMsg = getSenddingContent(latestMsg);
        }

        if (snap.getIs_draft() != null && snap.getIs_draft() == 1) {
            latestMsg = "<font color='#FF4E4E'>[草稿]</font>" + latestMsg;
        }

        return latestMsg;
    }

    /**
     * Returns this chat's draft row (is_draft = 1), or null when none exists or the entity is
     * detached.
     */
    public Snap loadDraftSnapData() {
        if (daoSession == null) {
            return null;
        }

        QueryBuilder<Snap> queryBuilder = daoSession.getSnapDao().queryBuilder();
        queryBuilder.where(SnapDao.Properties.Chatbox_id.eq(id), SnapDao.Properties.Is_draft.eq(1));
        // limit(1) keeps unique(), which throws when a query matches more than one row, safe if
        // several drafts exist.
        queryBuilder.limit(1);
        queryBuilder.build();
        Snap draftSnap = queryBuilder.unique();
        if (draftSnap == null) {
            return null;
        }
        return draftSnap;
    }

    /**
     * Returns this chat's newest message by create_time, or null when there are none or no session
     * is attached.
     */
    public Snap loadLastSnapData() {
        if (daoSession == null) {
            return null;
        }

        QueryBuilder<Snap> queryBuilder = daoSession.getSnapDao().queryBuilder();
        queryBuilder.where(SnapDao.Properties.Chatbox_id.eq(id));
        queryBuilder.orderDesc(SnapDao.Properties.Create_time);
        queryBuilder.limit(1);
        queryBuilder.build();
        Snap lastAudioSnap = queryBuilder.unique();

        if (lastAudioSnap == null) {
            return null;
        }
        return lastAudioSnap;
    }

    /**
     * Counts every stored message of this chat; returns 0 when the entity is detached.
     */
    public long setLoadSnapsCount() {
        if (daoSession == null) {
            return 0;
        }

        QueryBuilder<Snap> queryBuilder = daoSession.getSnapDao().queryBuilder();
        queryBuilder.where(SnapDao.Properties.Chatbox_id.eq(id));
        queryBuilder.orderDesc(SnapDao.Properties.Create_time);

        long count = queryBuilder.buildCount().count();

        return count;
    }


    /**
     * Sets every persisted column. Display, cache and session fields keep their defaults, such as
     * lastUpdateTime -1 and displayType 0, until set later.
     */
    public ChatBox(long id, String name, int type,
                   String cover_url, long owner,
                   int member_count, String qrcode_url,
                   int weight, boolean muted,
                   long update_time, int unread_count,
                   String additional_info, boolean is_public,
                   long event_time, int event_frequency,
                   boolean is_approved,
                   String categoriesJSON, String description,
                   long create_time, long letter_id, int intimacy_score, long public_status) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.cover_url = cover_url;
        this.owner = owner;
        this.member_count = member_count;
        this.qrcode_url = qrcode_url;
        this.weight = weight;
        this.muted = muted;
        this.update_time = update_time;
        this.unread_count = unread_count;
        this.additional_info = additional_info;
        this.is_public = is_public;
        this.event_time = event_time;
        this.event_frequency = event_frequency;
        this.is_approved = is_approved;
        this.categoriesJSON = categoriesJSON;
        this.description = description;
        this.create_time = create_time;
        this.letter_id = letter_id;
        this.intimacy_score = intimacy_score;
        this.public_status = public_status;
    }

    /**
     * No-arg constructor used by the static factories; every field keeps its default and no
     * session is attached.
     */
    public ChatBox() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCover_url() {
        return this.cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getOwner() {
        return this.owner;
    }

    //是否是单聊
    public boolean isSingle() {
        // True only for type 0; the notice types, party and group all count as not single.
        return type == SINGLE_VALUE;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public int getMember_count() {
        // A single chat returns the stored value even when it is 0. Other chats fall back to the
        // member list, which may query the database and throws DaoException when detached and not
        // yet cached. For example, a group with stored 0 and three cached users returns 3.
        if (isSingle() || member_count != 0)
            return member_count;
        else
            return getUsers() == null ? 0 : getUsers().size();
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getQrcode_url() {
        return this.qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean getMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    //获得未读总数
    public int getUnread_count() {
        return unread_count;
    }

    public String getUnreadStr() {
        // Caps the displayed count: 150 gives "99+", 7 gives "7" and 0 gives "0".
        return unread_count > 99 ? "99+" : unread_count + "";
    }


    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getAdditional_info() {
        return additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    public boolean getIs_public() {
        return this.is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public long getEvent_time() {
        return this.event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

    public int getEvent_frequency() {
        return this.event_frequency;
    }

    public void setEvent_frequency(int event_frequency) {
        this.event_frequency = event_frequency;
    }

    public boolean getIs_approved() {
        return this.is_approved;
    }

    public void setIs_approved(boolean is_approved) {
        this.is_approved = is_approved;
    }

    public String getCategoriesJSON() {
        return this.categoriesJSON;
    }

    public void setCategoriesJSON(String categoriesJSON) {
        this.categoriesJSON = categoriesJSON;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getLetter_id() {
        return this.letter_id;
    }

    public void setLetter_id(long letter_id) {
        this.letter_id = letter_id;
    }

    public long getPublic_status() {
        return this.public_status;
    }

    public void setPublic_status(long public_status) {
        this.public_status = public_status;
    }

    public int getIntimacy_score() {
        return this.intimacy_score;
    }

    public void setIntimacy_score(int intimacy_score) {
        this.intimacy_score = intimacy_score;
    }

    public LetterUser getLetterUser() {
        return this.letterUser;
    }

    public void setLetterUser(LetterUser letterUser) {
        this.letterUser = letterUser;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<User> getUsers() {
        // Only the first query result is kept: the lookup runs outside the lock, and the re-check
        // inside it stops a concurrent caller's list from being replaced.
        if (users == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<User> usersNew = daoSession.getUserDao().queryChatBoxUsers(id);
            synchronized (this) {
                if(users == null) {
                    users = usersNew;
                }
            }
        }
        return users;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUsers() {
        users = null;
    }

    public String getNick_name() {
        return name;
    }

    /**
     * A single chat with an empty name is named after the first member who is not my_uid. A group,
     * or a single chat with no such member, gets its name followed by the member count in
     * full-width brackets. For example, a group "Team" with 3 members gives "Team（3）".
     */
    public String getChatboxName(long my_uid) {
        if (type == SYS_NOTIFY_VALUE || type == FEED_NOTIFY_VALUE || type == LETTER_NOTIFY_VALUE) {
            // A notice row (built by the chats tab, with no members) is named by its title.
            return additional_info;
        }
        if (type == SINGLE_VALUE) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else {
                if (getSingleUser(my_uid) != null) {
                    return getSingleUser(my_uid).getDisplayNameOrNickName();
                }
            }
        }

        return name + "（" + getMember_count() + "）";
    }

    /**
     * Returns the member whose uid equals owner, or null; loads the member list through getUsers
     * first.
     */
    public User getChatBoxOwnUser() {
        User owner = null;
        for (User user : getUsers()) {
            if (user != null && user.getUid() == this.owner) {
                owner = user;
                break;
            }
        }
        return owner;
    }

    /**
     * Returns the first member whose uid differs from my_uid, or null when all members match or
     * there are none.
     */
    public User getSingleUser(long my_uid) {
        User single = null;
        for (User user : getUsers()) {
            if (user != null && user.getUid() != my_uid) {
                single = user;
                break;
            }
        }
        return single;
    }

    /**
     * Returns null for any chat that is not single, even when it has members.
     */
    public User getOppositeUser(long my_uid) {
        if (type == SINGLE_VALUE) {
            return getSingleUser(my_uid);
        }

        return null;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * Builds the list once from at most the first four members and then returns the cache. Any
     * exception while loading, including a detached session, clears the cache and returns null, so
     * the next call retries.
     */
    public ArrayList<String> getMemberListHeadUrls() {
        try {
            if (memberHeadUrls == null) {
                memberHeadUrls = new ArrayList<String>();
                int i = 0;
                for (User user : getUsers()) {
                    memberHeadUrls.add(user.getAvatar_url());
                    i++;
                    if (i >= 4)
                        break;
                }
            }
            return memberHeadUrls;
        } catch (Exception e) {
            memberHeadUrls = null;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches by uid, not object identity; an empty or null member list means not joined.
     */
    public boolean isJoined(User u) {
        List<User> users = getUsers();
        if (users == null || users.isEmpty()) {
            return false;
        }
        boolean joined = false;

        for (User user : users) {
            if (user.getUid() == u.getUid()) {
                joined = true;
                break;
            }
        }
        return joined;
    }

    //拼接除自己外前5个成员的名称,以逗号分隔
    private String getGroupUsersName() {
        // Skips the current user and keeps at most five names, then removes the trailing comma.
        // For example, members self, B and C give "B,C"; any failure gives an empty string.
        try {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            List<User> users = getUsers();
            if (users != null) {
                for (User user : getUsers()) {
                    if (user.isSelf()) {
                        continue;
                    }
                    i++;
                    sb.append(user.getDisplayNameOrNickName()).append(',');
                    if (i >= 5)
                        break;
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A fully public chat is always true. Otherwise the caller who equals owner is tested against
     * bit 1 and anyone else against bit 2. For example, owner 7, ownerid 7 and public_status 2
     * give 1 & 2 = 0, so false.
     */
    public boolean isMeIdentity(long ownerid) {
        if (isPublicIdentity()) {
            return true;
        }
        long value = (owner == ownerid) ? MAILPUBLICSTATUSREPLIER : MAILPUBLICSTATUSCREATOR;
        return (value & public_status) == 0 ? false : true;
    }

    /**
     * Mirror of isMeIdentity with the two bits swapped: for the owner it tests bit 2, for others
     * bit 1.
     */
    public boolean isOppositeIdentity(long ownerid) {
        if (isPublicIdentity()) {
            return true;
        }
        long value = (owner == ownerid) ? MAILPUBLICSTATUSCREATOR : MAILPUBLICSTATUSREPLIER;
        return (value & public_status) == 0 ? false : true;
    }

    //是否隐藏身份
    public boolean isPrivateIdentity() {
        return public_status == 0;
    }

    //是否公开身份
    public boolean isPublicIdentity() {
        return public_status == MAILPUBLICSTATUSALL;
    }

    //是否是party
    public boolean isParty() {
        return type == PARTY_VALUE;
    }

    /**
     * Equality rests on id alone, so two instances with different contents but the same id are
     * equal; this matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ChatBox)) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        ChatBox other = (ChatBox) obj;
        if (id == other.id) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses Long.hashCode, which folds the high and low 32 bits of id together; an id of 5
        // hashes to 5.
        int ret = 0;
        Long l = id;
        ret = l.hashCode();
        return ret;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Passing null detaches the entity: myDao becomes null and later session queries return null,
     * 0 or throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatBoxDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads the same fields in the
        // same order, so any field added, removed or reordered must change both methods. Session,
        // DAO, last snap, letter user and running load are not written.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.cover_url);
        dest.writeLong(this.owner);
        dest.writeInt(this.member_count);
        dest.writeString(this.qrcode_url);
        dest.writeInt(this.weight);
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.update_time);
        dest.writeInt(this.unread_count);
        dest.writeString(this.additional_info);
        dest.writeByte(this.is_public ? (byte) 1 : (byte) 0);
        dest.writeLong(this.event_time);
        dest.writeInt(this.event_frequency);
        dest.writeByte(this.is_approved ? (byte) 1 : (byte) 0);
        dest.writeString(this.categoriesJSON);
        dest.writeString(this.description);
        dest.writeLong(this.create_time);
        dest.writeLong(this.letter_id);
        dest.writeInt(this.intimacy_score);
        dest.writeLong(this.public_status);
        dest.writeTypedList(this.users);
        dest.writeStringList(this.memberHeadUrls);
        dest.writeInt(this.displayType);
        dest.writeString(this.displayLable);
        dest.writeInt(this.selected);
        dest.writeTypedList(this.syncTempUsers);
        dest.writeLong(this.lastUpdateTime);
        dest.writeString(this.latestMsg);
    }

    /**
     * Mirrors writeToParcel field by field. The result has no session, so getUsers throws on it
     * whenever the parcelled member list was null.
     */
    protected ChatBox(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.type = in.readInt();
        this.cover_url = in.readString();
        this.owner = in.readLong();
        this.member_count = in.readInt();
        this.qrcode_url = in.readString();
        this.weight = in.readInt();
        this.muted = in.readByte() != 0;
        this.update_time = in.readLong();
        this.unread_count = in.readInt();
        this.additional_info = in.readString();
        this.is_public = in.readByte() != 0;
        this.event_time = in.readLong();
        this.event_frequency = in.readInt();
        this.is_approved = in.readByte() != 0;
        this.categoriesJSON = in.readString();
        this.description = in.readString();
        this.create_time = in.readLong();
        this.letter_id = in.readLong();
        this.intimacy_score = in.readInt();
        this.public_status = in.readLong();
        this.users = in.createTypedArrayList(User.CREATOR);
        this.memberHeadUrls = in.createStringArrayList();
        this.displayType = in.readInt();
        this.displayLable = in.readString();
        this.selected = in.readInt();
        this.syncTempUsers = in.createTypedArrayList(User.CREATOR);
        this.lastUpdateTime = in.readLong();
        this.latestMsg = in.readString();
    }

    /**
     * Standard Parcelable factory; createFromParcel delegates to the Parcel constructor above.
     */
    public static final Parcelable.Creator<ChatBox> CREATOR = new Parcelable.Creator<ChatBox>() {
        @Override
        public ChatBox createFromParcel(Parcel source) {
            return new ChatBox(source);
        }

        @Override
        public ChatBox[] newArray(int size) {
            return new ChatBox[size];
        }
    };
}
