/*
 * Wraps SharedPreferences in typed static getters and setters, with one fixed key per setting.
 * Values are split between two stores, the user preferences and the app preferences, so each value
 * must be read from the store its setter writes to. Structured values are kept as JSON through
 * GsonUtils or Gson. Some id lists are kept as "&"-terminated strings that are appended to and
 * pruned in place. Writes go through apply(), so they are queued rather than committed before the
 * call returns.
 */
package com.veltetro.profilemail.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.data.Letter;
import com.veltetro.profilemail.data.LetterListData;
import com.veltetro.profilemail.data.LetterNotifyLatestInfo;
import com.veltetro.profilemail.data.ReplyLetterCacheData;
import com.veltetro.profilemail.data.SpaceVersions;
import com.veltetro.profilemail.data.SysNotifyLatestInfo;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserExtend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AppPrefs {
    /**
     * Filled on the first getSpaceVersions call and kept afterwards. Nothing in this class resets
     * it, so once it is set, later changes to the stored all_space_version string are not read.
     */
    private static SpaceVersions spaceVersionsCache;
    private static ReentrantLock spaceVersionLock = new ReentrantLock();

    public static void saveCurrCircle(String circle) {
        CCApplication.getInstance().getUserPreferences().edit().putString("curr_circle", CommonUtils.nullToEmpty(circle)).apply();
    }

    public static void saveGlobalCopyLinkUrl(String url) {
        CCApplication.getInstance().getAppPreferences().edit().putString("global_copy_link_url", url).apply();
    }

    public static String getGlobalCopyLinkUrl() {
        return CCApplication.getInstance().getAppPreferences().getString("global_copy_link_url", "");
    }

    public static void saveCurrTopChatboxId(long id) {
        CCApplication.getInstance().getUserPreferences().edit().putLong("curr_top_chatbox_id", id).apply();
    }

    public static long getCurrTopChatboxId() {
        return CCApplication.getInstance().getUserPreferences().getLong("curr_top_chatbox_id", 0);
    }

    public static boolean isPlayVideoAuto() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("play_video_auto", false);
    }

    public static void savePlayVideoAuto(boolean play) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("play_video_auto", play).apply();
    }

    public static void saveWaterUploadImg(boolean water) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("water_upload_img", water).apply();
    }

    public static boolean isWaterUploadImg() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("water_upload_img", false);
    }

    public static void saveShakeScreen(boolean shake) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("shake_screen", shake).apply();
    }

    public static boolean isShakeScreen() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("shake_screen", false);
    }

    /**
     * With no stored string, a placeholder is built from the no_notify text and the current time,
     * so that branch never returns null. A stored string is parsed instead, and that result can be
     * null, which getSysNotifyUnreadCount maps to 0.
     */
    public static SysNotifyLatestInfo getSysNotifyLatestInfo() {
        String jsonStr = CCApplication.getInstance().getUserPreferences().getString("sys_notify_last_info","");
        SysNotifyLatestInfo sysNotifyLatestInfo;
        if (TextUtils.isEmpty(jsonStr)) {
            sysNotifyLatestInfo = new SysNotifyLatestInfo(CCApplication.getInstance().getString(R.string.no_notify),System.currentTimeMillis());
        } else {
            sysNotifyLatestInfo = GsonUtils.fromJson2(jsonStr, SysNotifyLatestInfo.class);
        }
        return sysNotifyLatestInfo;
    }

    public static int getSysNotifyUnreadCount() {
        SharedPreferences sharedPreferences = CCApplication.getInstance().getUserPreferences();
        SysNotifyLatestInfo sysNotifyLatestInfo = getSysNotifyLatestInfo();
        return sysNotifyLatestInfo != null?sysNotifyLatestInfo.getUnread_count() : 0;
    }

    /**
     * info must be the JSON form of a SysNotifyLatestInfo, because getSysNotifyLatestInfo parses
     * it back with GsonUtils.
     */
    public static void saveSysNotifyLatestInfo(String info) {
        CCApplication.getInstance().getUserPreferences().edit().putString("sys_notify_last_info",info).apply();
    }

    public static void clearSysNotifyUnreadCount() {
        // The fallback value here is the no_notify display text, not JSON, so with nothing saved
        // the parse result depends on GsonUtils. A null result leaves storage untouched.
        SysNotifyLatestInfo sysNotifyLatestInfo = GsonUtils.fromJson2(CCApplication.getInstance().getUserPreferences().getString("sys_notify_last_info",CCApplication.getInstance().getString(R.string.no_notify)), SysNotifyLatestInfo.class);
        if (sysNotifyLatestInfo == null) return;
        sysNotifyLatestInfo.setUnread_count(0);
        saveSysNotifyLatestInfo(GsonUtils.toJson2(sysNotifyLatestInfo));
    }

    public static void saveUserOnlineLastDay(String lastDay) {
        CCApplication.getInstance().getUserPreferences().edit().putString("user_online_last_day", lastDay).apply();
    }

    public static String getUserOnlineLastDay() {
        return CCApplication.getInstance().getUserPreferences().getString("user_online_last_day","");
    }

    public static boolean isNewLetterGuideShowed() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("new_letter_guide_showed",false);
    }

    public static void saveNewLetterGuideShowed(boolean show) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("new_letter_guide_showed",show).apply();
    }

    public static void saveFeedNotifyUnreadCount(int count) {
        CCApplication.getInstance().getUserPreferences().edit().putInt("feed_notify_unread_count", count).apply();
    }

    public static int getFeedNotifyUnreadCount() {
        return CCApplication.getInstance().getUserPreferences().getInt("feed_notify_unread_count",0);
    }

    /**
     * Defaults to true until saveAppFristGuide writes a value.
     */
    public static boolean isAppFristGuide() {
        return CCApplication.getInstance().getAppPreferences().getBoolean("app_frist_guide", true);
    }

    public static void saveAppFristGuide(boolean frist) {
        CCApplication.getInstance().getAppPreferences().edit().putBoolean("app_frist_guide", frist).apply();
    }

    public static void saveAppTagPageJson(String json) {
        CCApplication.getInstance().getAppPreferences().edit().putString("app_tag_page_json", json).apply();
    }

    public static String getAppTagPageJson() {
        return CCApplication.getInstance().getAppPreferences().getString("app_tag_page_json", "");
    }

    public static void saveSceneRestoreUrl(String url) {
        CCApplication.getInstance().getAppPreferences().edit().putString("scene_restore_url", url).apply();
    }

    public static String getSceneRestoreUrl() {
        return CCApplication.getInstance().getAppPreferences().getString("scene_restore_url", "");
    }

    public static void saveHasNewMatch(boolean hasMatch) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("has_new_match", hasMatch).apply();
    }

    public static void saveUploadTokenExpireTime(long expireTime) {
        CCApplication.getInstance().getUserPreferences().edit().putLong("upload_token_expire_time",expireTime).apply();
    }

    public static long getUploadTokenExpireTime() {
        return CCApplication.getInstance().getUserPreferences().getLong("upload_token_expire_time",0);
    }

    public static void saveUploadImgToken(String imgToken) {
        CCApplication.getInstance().getUserPreferences().edit().putString("upload_img_token",CommonUtils.nullToEmpty(imgToken)).apply();
    }

    public static String getUploadImgToken() {
        return CCApplication.getInstance().getUserPreferences().getString("upload_img_token","");
    }

    public static void saveUploadVideoToken(String videoToken) {
        CCApplication.getInstance().getUserPreferences().edit().putString("upload_video_token",CommonUtils.nullToEmpty(videoToken)).apply();
    }

    public static String getUploadVideoToken() {
        return CCApplication.getInstance().getUserPreferences().getString("upload_video_token","");
    }

    public static void saveUploadVoiceToken(String voiceToken) {
        CCApplication.getInstance().getUserPreferences().edit().putString("upload_voice_token",CommonUtils.nullToEmpty(voiceToken)).apply();
    }

    public static String getUploadVoiceToken() {
        return CCApplication.getInstance().getUserPreferences().getString("upload_voice_token","");
    }

    /**
     * Returns true when no timestamp was ever stored (0), or when CommonUtils.isSameDay does not
     * judge the stored time, written by updateShowNoticeTipsFlag, to be the same day. It returns
     * false only for a same-day timestamp.
     */
    public static boolean shouldShowNoticeTips() {
        long time = CCApplication.getInstance().getUserPreferences().getLong("show_notice_tips_flag", 0);
        if (time == 0) return true;
        if (com.veltetro.profilemail.base.CommonUtils.isSameDay(time)) return false;
        return true;
    }

    public static void updateShowNoticeTipsFlag() {
        // Stores the current time, which makes shouldShowNoticeTips return false while isSameDay
        // still matches it.
        CCApplication.getInstance().getUserPreferences().edit().putLong("show_notice_tips_flag",System.currentTimeMillis()).apply();
    }

    //代表空间的版本号
    public static SpaceVersions getSpaceVersions() {
        // The stored JSON is read only while the cache is empty. A missing or empty string gives a
        // new SpaceVersions. If GsonUtils returns null for a stored string, the cache stays null
        // and the string is parsed again on the next call.
        if (spaceVersionsCache == null) {
            String jsonStr = CCApplication.getInstance().getUserPreferences().getString("all_space_version",null);
            if (TextUtils.isEmpty(jsonStr)) {
                spaceVersionsCache = new SpaceVersions();
            } else {
                spaceVersionsCache = GsonUtils.fromJson2(jsonStr, SpaceVersions.class);
            }
        }
        return spaceVersionsCache;
    }

    public static String getStampV110ListData() {
        return CCApplication.getInstance().getUserPreferences().getString("stamp_v110_list_data", "");
    }

    public static void saveStampV110ListData(String data) {
        CCApplication.getInstance().getUserPreferences().edit().putString("stamp_v110_list_data", data).apply();
    }
    /**
     * synchronized only serializes callers of this method. getLongValue and the other writers in
     * this class do not take the class lock.
     */
    public synchronized static void saveLongValue(String key, long value) {
        SharedPreferences sharedPreferences = CCApplication.getInstance().getUserPreferences();
        sharedPreferences.edit().putLong(key, value).apply();
    }
    //获取一个Long值，取不到时返回默认值
    public static long getLongValue(String key, long defaultValue) {
        SharedPreferences sharedPreferences = CCApplication.getInstance().getUserPreferences();
        return sharedPreferences.getLong(key, defaultValue);
    }


    public static void saveActivityUnreadCount(int count) {
        // The key must keep its exact spelling, because counts already stored are read back by
        // this same string in getActivityUnreadCount.
        CCApplication.getInstance().getUserPreferences().edit().putInt("acitivity_has_unreaad_count", count).apply();
    }

    public static int getActivityUnreadCount() {
        return CCApplication.getInstance().getUserPreferences().getInt("acitivity_has_unreaad_count",0);
    }


    public static void saveSystemNotifyImDraft(String imDraft) {
        CCApplication.getInstance().getUserPreferences().edit().putString("system_notify_im_draft", imDraft).apply();
    }

    public static String getSysNotifyImDraft() {
        return CCApplication.getInstance().getUserPreferences().getString("system_notify_im_draft", "");
    }

    public static void saveLetterWritterLetterDraft(String draft) {
        CCApplication.getInstance().getAppPreferences().edit().putString("letter_writter_letter_draft", draft).apply();
    }

    public static String getLetterWritterLetterDraft() {
        return CCApplication.getInstance().getAppPreferences().getString("letter_writter_letter_draft", "");
    }

    /**
     * Changes the passed letter: it gets the current time as its local id, which
     * removeLetterFromFailList matches on, and show type -1. The whole stored list is then
     * rewritten with the letter appended. Two letters added in the same millisecond get the same
     * local id.
     */
    public static void addLetterToFailList(Letter letter) {
        if (letter == null) return;
        letter.setLocal_id(System.currentTimeMillis());
        letter.setShowType(-1);
        List<Letter> letters = getLetterLoadFailLetters();
        // null covers both nothing stored and a parse that gave no list, so a new list starts in
        // either case.
        if (letters == null)
            letters = new ArrayList<>();
        letters.add(letter);

        saveLetterFailList(letters);
    }

    /**
     * Removes only the first entry whose local id equals the letter's, and writes back only when
     * such an entry was found. letter is dereferenced once a non-empty list is stored, so it must
     * be non-null then.
     */
    public static void removeLetterFromFailList(Letter letter) {
        List<Letter> letters = getLetterLoadFailLetters();
        if (letters == null || letters.isEmpty())
            return;
        int position = -1;
        for (int i = 0; i < letters.size(); i++) {
            if(letters.get(i).getLocal_id() == letter.getLocal_id()) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            letters.remove(position);
            saveLetterFailList(letters);
        }
    }

    /**
     * Wraps the list in LetterListData, so it is stored as one JSON object holding the letters.
     * getLetterLoadFailLetters expects that shape.
     */
    private static void saveLetterFailList(List<Letter> letters) {
        if (letters == null) return;
        LetterListData listData = new LetterListData();
        listData.setLetters(letters);
        String json = GsonUtils.toJson2(listData);
        CCApplication.getInstance().getUserPreferences().edit().putString("letter_load_fail_letters_list", json).apply();
    }

    /**
     * Returns null rather than an empty list when nothing is stored or when parsing gives null.
     */
    public static List<Letter> getLetterLoadFailLetters() {
        String json = CCApplication.getInstance().getUserPreferences().getString("letter_load_fail_letters_list", "");
        if (TextUtils.isEmpty(json)) return null;
        LetterListData listData = GsonUtils.fromJson2(json, LetterListData.class);
        if (listData == null) return null;
        return listData.getLetters();
    }

    /**
     * Rewrites the whole list: an entry equal to cacheData is removed, then cacheData is added
     * back at the end unless delete is true. This moves an updated entry to the end. A null
     * cacheData writes nothing.
     */
    public static void saveReplyLetterCache(ReplyLetterCacheData cacheData, boolean delete) {
        SharedPreferences.Editor editor = CCApplication.getInstance().getAppPreferences().edit();
        if (cacheData != null) {
            List<ReplyLetterCacheData> list = getReplyLetterCacheList();
            if (list == null)
                list = new ArrayList<>();
            list.remove(cacheData);
            if (!delete)
                list.add(cacheData);
            Gson gson = new Gson();
            // Gson writes the plain list as a JSON array, which is the shape
            // getReplyLetterCacheList reads back with its TypeToken.
            editor.putString("letter_reply_letter_ids", gson.toJson(list)).apply();
        }
    }

    private static List<ReplyLetterCacheData> getReplyLetterCacheList() {
        String json = CCApplication.getInstance().getAppPreferences().getString("letter_reply_letter_ids", "");
        if (TextUtils.isEmpty(json))
            return null;
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ReplyLetterCacheData objects instead of generic maps.
        return gson.fromJson(json, new TypeToken<List<ReplyLetterCacheData>>() {}.getType());
    }

    public static ReplyLetterCacheData getReplyLetterCache(long picturePaperId) {
        List<ReplyLetterCacheData> list = getReplyLetterCacheList();
        if (list == null || list.isEmpty())
            return null;
        // indexOf compares with equals against a probe built from only the picture paper id, so a
        // stored entry is found only if ReplyLetterCacheData.equals matches on that id.
        int index = list.indexOf(new ReplyLetterCacheData(picturePaperId));
        if (index >= 0)
            return list.get(index);
        return null;
    }

    public static void addReplyLetterCache(ReplyLetterCacheData cacheData) {
        saveReplyLetterCache(cacheData, false);
    }


    /**
     * Stores an empty string instead of removing the key. getReplyLetterCacheList treats that as
     * no list.
     */
    public static void clearReplyLetterCache() {
        CCApplication.getInstance().getAppPreferences().edit().putString("letter_reply_letter_ids", "").apply();
    }

    /**
     * All three values go through one editor, so they are applied together. info must not be null.
     */
    public static void saveLetterNotifyInfo(LetterNotifyLatestInfo info) {
        SharedPreferences.Editor ep = CCApplication.getInstance().getUserPreferences().edit();
        ep.putString("letter_notify_title",info.getTitle())
                .putLong("letter_notify_update_time",info.getUpdate_time())
                .putInt("letter_notify_update_count",info.getUnread_count())
                .apply();
    }

    public static Disposable obtainPlaceholderFeed(long feedId, long serverId,
           long placeholderId) {
        return null;
    }

    /**
     * Builds a SysNotifyLatestInfo from the three letter_notify keys that saveLetterNotifyInfo
     * writes. When they are unset, the defaults are the no_new_notify text, time 0 and 0 unread.
     */
    public static SysNotifyLatestInfo getLetterNotifyLatestInfo() {
        SharedPreferences ep = CCApplication.getInstance().getUserPreferences();
        String title = ep.getString("letter_notify_title",
                BaseApplication.getInstance().getString(R.string.no_new_notify));
        long updateTime = ep.getLong("letter_notify_update_time",0);
        int unreadCount = ep.getInt("letter_notify_update_count",0);
        return new SysNotifyLatestInfo(title,unreadCount,updateTime);
    }

    /**
     * Keeps the stored title and update time and writes 0 unread, so getLetterNotifyUnreadCount
     * then returns 0. With nothing stored, this writes the no_new_notify text as the title and 0
     * as the time.
     */
    public static void resetLetterNotifyFromSysNotify() {
        SysNotifyLatestInfo sysInfo = getLetterNotifyLatestInfo();
        LetterNotifyLatestInfo letterInfo = new LetterNotifyLatestInfo();
        letterInfo.setTitle(sysInfo.getTitle());
        letterInfo.setUpdate_time(sysInfo.getUpdate_time());
        letterInfo.setUnread_count(0);
        saveLetterNotifyInfo(letterInfo);
    }

    public static int getLetterNotifyUnreadCount() {
        return CCApplication.getInstance().getUserPreferences().getInt("letter_notify_update_count",0);
    }

    public static boolean isSubjectCantDelWarning() {
        return CCApplication.getInstance().getUserPreferences().getBoolean("subject_cant_del_warning",false);
    }

    public static void saveSubjectCantDelWarning(boolean isShow) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("subject_cant_del_warning", isShow).apply();
    }


    /**
     * The key "app_update_dlg_showes" is shared with saveAppUpdateDlgShowed, so the two must keep
     * the same spelling.
     */
    public static boolean isAppUpdateDlgShowed() {
        return BaseApplication.getInstance().getAppPreferences().
                getBoolean("app_update_dlg_showes",false);
    }

    /**
     * Two separate edits, each applied on its own, so the url and the description are not written
     * as one change.
     */
    public static void saveAppUpdateInfo(String url, String desc) {
        SharedPreferences ep = BaseApplication.getInstance().getAppPreferences();
        ep.edit().putString("app_update_url", url).apply();
        ep.edit().putString("app_update_desc", desc).apply();
    }

    public static void saveAppUpdateNeeded(int needed) {
        BaseApplication.getInstance().getAppPreferences().edit().putInt("app_update_needed", needed).apply();
    }

    public static int getAppUpdateNeeded() {
        // -1 is returned when no value has been saved, and also when -1 itself was saved.
        return BaseApplication.getInstance().getAppPreferences().getInt("app_update_needed",-1);
    }

    public static String getAppUpdateDesc() {
        return BaseApplication.getInstance().getAppPreferences().getString("app_update_desc","");
    }

    public static String getAppUpdateUrl() {
        return BaseApplication.getInstance().getAppPreferences().getString("app_update_url","");
    }


    public static void saveAppUpdateDlgShowed(boolean showed) {
        BaseApplication.getInstance().getAppPreferences().edit().
                putBoolean("app_update_dlg_showes",showed).apply();
    }

    public static boolean isAppGuideShowed() {
        return BaseApplication.getInstance().getAppPreferences().
                getBoolean("app_guide_showed",false);
    }

    public static void saveAppGuideShowed(boolean showed) {
        BaseApplication.getInstance().getAppPreferences().edit().
                putBoolean("app_guide_showed",showed).apply();
    }

    /**
     * The secret key and the session live in the app preferences. clearMyUserInfo sets both to
     * empty strings.
     */
    public static void saveSecretKey(String secretKey) {
        BaseApplication.getInstance().getAppPreferences().edit().putString("secretKey",secretKey).apply();
    }

    public static void saveSession(String session) {
        BaseApplication.getInstance().getAppPreferences().edit().putString("session",session).apply();
    }

    /**
     * Falls back to ApiUrls.getAppKey() both when the key is absent and when it is stored empty.
     * After clearMyUserInfo stores "", the app key is returned.
     */
    public static String getSecretKey() {
        String appKey = BaseApplication.getInstance().getAppPreferences().getString("secretKey", ApiUrls.getAppKey());
        if (TextUtils.isEmpty(appKey))
            appKey = ApiUrls.getAppKey();
        return appKey;
    }

    public static String getSession() {
        return BaseApplication.getInstance().getAppPreferences().getString("session","");
    }

    /**
     * Writes every profile field through one editor under my_user_info_ keys. The stored name is
     * getDisplayNameOrNickName, which getMyUserInfo reads back into nick_name. Extend is stored as
     * JSON. A null user writes nothing.
     */
    public static void saveMyUserInfo(User user) {
        if (user == null) return;
        SharedPreferences.Editor editor = CCApplication.getInstance().getAppPreferences().edit();
        editor.putLong("my_user_info_uid", user.getUid());
        editor.putInt("my_user_info_ucode", user.getUcode());
        editor.putString("my_user_info_uname", user.getDisplayNameOrNickName());
        editor.putString("my_user_info_avatarUrl", user.getAvatar_url());
        editor.putLong("my_user_info_avatarId", user.getAvatar_id());
        editor.putInt("my_user_info_status", user.getStatus());
        editor.putInt("my_user_info_gender", user.getGender());
        editor.putString("my_user_info_birthday", user.getBirthday());
        editor.putLong("my_user_info_topic_count", user.getTopic_count());
        editor.putLong("my_user_info_circle_count", user.getCircle_count());
        editor.putLong("my_user_info_follow_count", user.getFollow_count());
        editor.putLong("my_user_info_follower_count", user.getFollower_count());
        editor.putString("my_user_info_mobile", user.getMobile());
        editor.putString("my_user_info_cover_url", user.getCover_url());
        editor.putString("my_user_info_signature", user.getSignature());
        editor.putBoolean("my_user_info_has_pwd", user.isHas_pwd());
        editor.putString("my_user_info_area", user.getArea());
        editor.putString("my_user_info_constellation", user.getConstellation());
        editor.putString("my_user_info_extend", GsonUtils.toJson2(user.getExtend()));
        editor.apply();
    }

    /**
     * Always returns a new User, even when nothing was saved. Unset numeric fields come back as
     * -1, strings as empty, has_pwd as false, and extend as whatever GsonUtils gives for an empty
     * string. A uid of -1 is both the unset default and the value clearMyUserInfo writes.
     */
    public static User getMyUserInfo() {
        SharedPreferences sp = CCApplication.getInstance().getAppPreferences();
        User user = new User();
        long uid = sp.getLong("my_user_info_uid", -1);
        LogUtil.logInfoDefault("SharedPreferences:uid=" + uid);
        int ucode = sp.getInt("my_user_info_ucode", -1);
        String uname = sp.getString("my_user_info_uname", "");
        String avatarUrl = sp.getString("my_user_info_avatarUrl", "");
        long avatarId = sp.getLong("my_user_info_avatarId", -1);
        String birthday = sp.getString("my_user_info_birthday", "");
        String mobile = sp.getString("my_user_info_mobile", "");
        String coverUrl = sp.getString("my_user_info_cover_url", "");
        String signature = sp.getString("my_user_info_signature", "");
        String area = sp.getString("my_user_info_area", "");
        int gender = sp.getInt("my_user_info_gender", -1);
        int status = sp.getInt("my_user_info_status", -1);
        user.setUid(uid);
        user.setUcode(ucode);
        user.setNick_name(uname);
        user.setAvatar_url(avatarUrl);
        user.setAvatar_id(avatarId);
        user.setBirthday(birthday);
        user.setStatus(status);
        user.setGender(gender);
        user.setMobile(mobile);
        user.setCover_url(coverUrl);
        user.setSignature(signature);
        user.setConstellation(sp.getString("my_user_info_constellation", ""));
        user.setExtend(GsonUtils.fromJson2(sp.getString("my_user_info_extend", ""), UserExtend.class));
        user.setTopic_count(sp.getLong("my_user_info_topic_count", -1));
        user.setCircle_count(sp.getLong("my_user_info_circle_count", -1));
        user.setFollow_count(sp.getLong("my_user_info_follow_count", -1));
        user.setFollower_count(sp.getLong("my_user_info_follower_count", -1));
        user.setHas_pwd(sp.getBoolean("my_user_info_has_pwd", false));
        user.setArea(area);
        return user;
    }

    /**
     * Overwrites all nineteen keys that saveMyUserInfo writes with the same defaults getMyUserInfo
     * uses, rather than removing them.
     */
    public static void clearMyUserInfo() {
        SharedPreferences.Editor editor = CCApplication.getInstance().getAppPreferences().edit();
        editor.putLong("my_user_info_uid", -1);
        editor.putInt("my_user_info_ucode", -1);
        editor.putString("my_user_info_uname", "");
        editor.putString("my_user_info_avatarUrl", "");
        editor.putLong("my_user_info_avatarId", -1);
        editor.putInt("my_user_info_status", -1);
        editor.putInt("my_user_info_gender", -1);
        editor.putString("my_user_info_birthday", "");
        editor.putLong("my_user_info_topic_count", -1);
        editor.putLong("my_user_info_circle_count", -1);
        editor.putLong("my_user_info_follow_count", -1);
        editor.putLong("my_user_info_follower_count", -1);
        editor.putString("my_user_info_mobile", "");
        editor.putString("my_user_info_cover_url", "");
        editor.putString("my_user_info_signature", "");
        editor.putBoolean("my_user_info_has_pwd", false);
        editor.putString("my_user_info_area", "");
        editor.putString("my_user_info_constellation", "");
        editor.putString("my_user_info_extend", "");
        // These two calls apply their own edits, so they are written apart from the apply on this
        // editor below.
        saveSecretKey("");
        saveSession("");
        editor.apply();
    }

    public static void saveMwKcode(String kcode) {
        // A null kcode is stored as an empty string, which is also what getMwKcode returns when
        // unset.
        if (kcode == null) kcode = "";
        BaseApplication.getInstance().getAppPreferences().edit().putString("mw_kcode", kcode).apply();
    }

    public static String getMwKcode() {
        return BaseApplication.getInstance().getAppPreferences().getString("mw_kcode", "");
    }

    public static void saveCurrentUserLatestFeedList(String latestFeedsJson) {
        // Keyed by the current uid from CCApplication, so each signed-in user has a separate
        // cache.
        saveLatestFeedList(CCApplication.getInstance().getUid(),latestFeedsJson);
    }

    public static String getLatestFeedListForCurrentUser() {
        return getLatestFeedList(CCApplication.getInstance().getUid());
    }

    /**
     * The uid is part of the key, so each user keeps a separate choice. getChooseCurrentSpaceId
     * returns 0 when none was saved.
     */
    public static void saveChooseCurrentSpaceId(long uid, long spaceId) {
        CCApplication.getInstance().getUserPreferences().edit().putLong("choose_current_space_id_"+uid, spaceId).apply();
    }

    public static long getChooseCurrentSpaceId(long uid) {
        return CCApplication.getInstance().getUserPreferences().getLong("choose_current_space_id_"+uid, 0);
    }

    public static int getSpaceNewMembersId(long sid) {
        // The sid is appended with no separator, so sid 12 reads "space_new_members_id12".
        return CCApplication.getInstance().getUserPreferences().getInt("space_new_members_id" + sid, 0);
    }

    public static void saveSpaceNewMembersId(long sid, int newMembersId) {
        CCApplication.getInstance().getUserPreferences().edit().putInt("space_new_members_id" + sid, newMembersId).apply();
    }

    /**
     * Kept in the app preferences, so the version is not tied to the user preferences.
     */
    public static void saveFeedTextBgResVersion(int version) {
        CCApplication.getInstance().getAppPreferences().edit().putInt("feed_text_bg_res_version", version).apply();
    }
    public static int getFeedTextBgResVersion() {
        return CCApplication.getInstance().getAppPreferences().getInt("feed_text_bg_res_version", 0);
    }


    public static void saveFeedFollowerUnreadCount(int count) {
        CCApplication.getInstance().getUserPreferences().edit().putInt("feed_follower_has_unreaad_count", count).apply();
    }
    public static int getFeedFollowerUnreadCount() {
        return CCApplication.getInstance().getUserPreferences().getInt("feed_follower_has_unreaad_count", 0);
    }

    /**
     * Writes the same feed_notify_unread_count key that saveFeedNotifyUnreadCount and
     * getFeedNotifyUnreadCount use, so both paths change one count.
     */
    public static void saveFeedNotifyInfo(SysNotifyLatestInfo info) {
        CCApplication.getInstance().getUserPreferences().edit()
                .putString("feed_notify_title",info.getTitle())
                .putInt("feed_notify_unread_count",info.getUnread_count())
                .putLong("feed_notify_update_time",info.getUpdate_time())
                .apply();
    }

    /**
     * When the keys are unset, the defaults are the no_new_notify text, 0 unread and time 0.
     */
    public static SysNotifyLatestInfo getFeedNotifyInfo() {
        SharedPreferences ep = CCApplication.getInstance().getUserPreferences();
        String title = ep.getString("feed_notify_title",
                BaseApplication.getInstance().getString(R.string.no_new_notify));
        int unreadCount = ep.getInt("feed_notify_unread_count",0);
        long updateTime = ep.getLong("feed_notify_update_time",0);
        return new SysNotifyLatestInfo(title,unreadCount,updateTime);
    }

    public static void saveAppPrivacyDlgShowed(boolean showed) {
        BaseApplication.getInstance().getAppPreferences().edit().
                putBoolean("app_privacy_dlg_showed",showed).apply();
    }

    public static boolean isAppPrivacyDlgShowed() {
        return BaseApplication.getInstance().getAppPreferences().
                getBoolean("app_privacy_dlg_showed",false);
    }

    public static void saveLatestFeedList(long uid, String latestFeedsJson) {
        CCApplication.getInstance().getUserPreferences().edit()
                .putString("latest_feed_list_" + uid,
                        CommonUtils.nullToEmpty(latestFeedsJson))
                .apply();
    }

    /**
     * The key is "latest_feed_list_" plus the uid, e.g. uid 42 gives "latest_feed_list_42".
     * Returns an empty string when nothing was saved.
     */
    public static String getLatestFeedList(long uid) {
        SharedPreferences sp = CCApplication.getInstance().getUserPreferences();
        return sp.getString("latest_feed_list_" + uid,"");
    }

    /**
     * The key holds ids joined as "id&id&...&". Removal matches whole ids only, so id 12 leaves
     * "112&" as it is.
     */
    public static void removeFeedPaper(String account , long picturePaperId) {
        SharedPreferences sharedPreferences = CCApplication.getInstance().getUserPreferences();
        String paperStrs = sharedPreferences.getString(account,"");
        if ( !TextUtils.isEmpty(paperStrs) ) {
            // The leading "&" lets the first id match too. For example, "5&12&" with id 5 becomes
            // "&5&12&", then "&12&", then substring(1) gives "12&". replace removes every
            // occurrence.
            paperStrs = ("&"+paperStrs).replace("&"+picturePaperId+"&","&").substring(1);
            sharedPreferences.edit().putString(account,paperStrs).apply();
        }
    }

    /**
     * Removes paperId from the list stored under "feedPapers_subjectId_" plus the subject id.
     */
    public static void saveSubjectFeedPaper(long subjectId,long paperId) {
        String account = "feedPapers_"+"subjectId_"+subjectId;
        removeFeedPaper(account,paperId);
    }

    /**
     * Removes paperId from the list stored under "feedPapers_" plus uid, "_" and subject id.
     */
    public static void saveFeedPapers(long uid, long subjectId, long paperId) {
        String account = "feedPapers_"+uid+"_"+subjectId;
        removeFeedPaper(account,paperId);
    }

    /**
     * Appends "arg&" unless that id is already stored. The check matches whole ids, so 2 is still
     * appended when "12&" is present.
     */
    public static void appendLongToPref(String preferName,long arg) {
        SharedPreferences sharedPreferences = CCApplication.getInstance().getUserPreferences();
        String paperStrs = sharedPreferences.getString(preferName,"");
        // For example, stored "5&12&" with arg 7 becomes "5&12&7&". An empty store with arg 7
        // gives "7&".
        if ( !("&"+paperStrs).contains("&"+arg+"&") )
            paperStrs += arg+"&";
        sharedPreferences.edit().putString(preferName,paperStrs).apply();
    }

    /**
     * The list kept under a circle id (the subject ids of that circle's local papers).
     */
    public static String[] getStringArrayPref(long circleId) {
        // Uses the id as decimal text for the key itself, so circle 42 reads key "42".
        return getStringArrayPref(String.valueOf(circleId));
    }

    /**
     * Returns null for a missing or empty value. Otherwise split drops the trailing empty piece,
     * so "5&12&" gives ["5", "12"].
     */
    public static String[] getStringArrayPref(String key) {
        SharedPreferences sharedPreferences = CCApplication.getInstance().getUserPreferences();
        String paperStrs = sharedPreferences.getString(key,"");
        if ( !TextUtils.isEmpty(paperStrs) ) {
            return paperStrs.split("&");
        }
        return null;
    }

    /**
     * Reads the list stored under "feedPapers_" plus uid, "_" and subject id, the same key
     * saveFeedPapers prunes and saveFeedPapersAndSubject appends to.
     */
    public static String[] getFeedPapers(long uid, long subjectId) {
        String account = "feedPapers_"+uid+"_"+subjectId;
        String[] ids = getStringArrayPref(account);
        if ( ids == null || ids.length == 0 ) {
            saveSubjectFeedPaper(uid,subjectId);
        }
        return ids;
    }

    public static String[] getFeedPapersSubject(long subjectId) {
        String account = "feedPapers_"+"subjectId_"+subjectId;
        return getStringArrayPref(account);
    }

    /**
     * Appends to "feedPapers_subjectId_" plus subjectId, the list getFeedPapersSubject reads and
     * saveSubjectFeedPaper prunes.
     */
    public static void appendSubjectFeedPaper(long subjectId,long id) {
        String account = "feedPapers_"+"subjectId_"+subjectId;
        appendLongToPref(account,id);
    }

    public static void saveFeedPapersAndSubject(long uid,long subjectId,long id) {
        String account = "feedPapers_"+uid+"_"+subjectId;
        appendLongToPref(account,id);
        appendSubjectFeedPaper(uid,subjectId);
    }

    /**
     * The temporary login token (a guest session to be carried into the account on sign-in).
     * Signing in clears it.
     */
    public static String getTempToken() {
        return CCApplication.getInstance().getAppPreferences().getString("login_extra", "");
    }

    /**
     * Writes the login_extra key that getTempToken reads. A null token is passed through
     * nullToEmpty first.
     */
    public static void setLoginExtra(String token) {
        CCApplication.getInstance().getAppPreferences().edit().putString("login_extra", CommonUtils.nullToEmpty(token)).apply();
    }

    /** Version of the stamp list last loaded; the server sends only what changed since. */
    public static int getStampVersion() {
        // Returns 0 when no version has been saved.
        return CCApplication.getInstance().getUserPreferences().getInt("stamp_version", 0);
    }

    public static void setStampVersion(int version) {
        CCApplication.getInstance().getUserPreferences().edit().putInt("stamp_version", version).apply();
    }

    /** Whether pushed notifications show the message text. */
    public static boolean isShowPushDetail() {
        // Defaults to true, so this setting is on until false is saved.
        return CCApplication.getInstance().getUserPreferences().getBoolean("show_push_detail", true);
    }

    public static void setShowPushDetail(boolean show) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("show_push_detail", show).apply();
    }

    /** Notification sound, kept on this device only. */
    public static boolean isVoiceEnabled() {
        // Defaults to true until setVoiceEnabled stores false.
        return CCApplication.getInstance().getUserPreferences().getBoolean("notify_voice", true);
    }

    public static void setVoiceEnabled(boolean enabled) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("notify_voice", enabled).apply();
    }

    /** Notification vibration, kept on this device only. */
    public static boolean isVibrateEnabled() {
        // Defaults to true until setVibrateEnabled stores false.
        return CCApplication.getInstance().getUserPreferences().getBoolean("notify_vibrate", true);
    }

    public static void setVibrateEnabled(boolean enabled) {
        CCApplication.getInstance().getUserPreferences().edit().putBoolean("notify_vibrate", enabled).apply();
    }

    /** The last snap the user has read in a channel of a space. */
    public static void updateLastSnapId(long spaceId, long channelId, long snapId) {
        // Writes through the synchronized saveLongValue and reads back with getLongValue. Space 3
        // and channel 7 give key "last_snap_id_3_7".
        saveLongValue("last_snap_id_" + spaceId + "_" + channelId, snapId);
    }

    /** The last feed page of a channel as JSON, shown before the network answers. */
    public static void saveFeedCache(String json) {
        // One key is shared by every channel, so each save replaces the page stored before it.
        CCApplication.getInstance().getUserPreferences().edit().putString("feed_channel_cache", CommonUtils.nullToEmpty(json)).apply();
    }

    /** New visitors of the user's profile not yet seen. */
    public static void setGuestUnreadCount(String count) {
        // The count is stored as a string, so it must be read back with getString, not getInt.
        CCApplication.getInstance().getUserPreferences().edit().putString("guest_unread_count", CommonUtils.nullToEmpty(count)).apply();
    }
}
