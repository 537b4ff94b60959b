/*
 * Builds Intents for the app's screens and starts them, passing each screen's parameters as extras
 * under string keys that the target activity has to read back with the same spelling. Many methods
 * launch through startIntentSafely, which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts
 * and swallows launch exceptions; the rest call context.startActivity directly. The chat openers
 * look up a local chatbox in ChatDbManager first and, on a miss, fetch or create it over the
 * socket with RxJava, showing a loading indicator on the calling CCActivity, saving the result
 * through DeviceInfoUtil and then opening the chat screen. handleUrl matches incoming URLs against
 * ApiUrls patterns and hands matches to DeepLinkRouter. The camera helpers check camera permission
 * and, when it is missing, request it and retry once it is granted.
 */
package com.veltetro.profilemail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.PermissionUtils;
import com.veltetro.base.AppUtils;
import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.veltetro.profilemail.base.ApiUrls;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.FuH5PageAc;
import com.veltetro.profilemail.base.db.ChatDbManager;
import com.veltetro.profilemail.connection.DeviceInfoUtil;
import com.veltetro.profilemail.connection.SocketRequests;
import com.veltetro.profilemail.data.ChatBox;
import com.veltetro.profilemail.data.ChatJsonMessage;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserActivity;
import com.veltetro.profilemail.data.VoteOption;
import com.veltetro.profilemail.media.MedaiCaptureActivity;
import com.veltetro.profilemail.socket.rsp.SocketCommonObserver;
import com.veltetro.profilemail.socket.rsp.SocketRsp;
import com.veltetro.profilemail.ui.LetterChatActivity;
import com.veltetro.profilemail.ui.chat.ChannelRewardActivity;
import com.veltetro.profilemail.ui.chat.PrivateChatActivity;
import com.veltetro.profilemail.ui.chat.PrivateChatListActivity;
import com.veltetro.profilemail.ui.chat.PrivateChatRewardActivity;
import com.veltetro.profilemail.ui.chat.SystemNotificationActivity;
import com.veltetro.profilemail.ui.circle.CreateCircleActivity;
import com.veltetro.profilemail.ui.circle.DetailCircleActivity;
import com.veltetro.profilemail.ui.circle.SubJectsCircleActivity;
import com.veltetro.profilemail.ui.feed.FeedDetailActivity;
import com.veltetro.profilemail.ui.feed.FeedToolSelectActivity;
import com.veltetro.profilemail.ui.feed.NewFeedActivity;
import com.veltetro.profilemail.ui.feed.StarDetailActivity;
import com.veltetro.profilemail.ui.feed.TagDetailActivity;
import com.veltetro.profilemail.ui.feed.ThemeDetailActivity;
import com.veltetro.profilemail.ui.feed.UserMessageActivity;
import com.veltetro.profilemail.ui.feed.VoteOptionDetailActivity;
import com.veltetro.profilemail.ui.home.FiltrateActivity;
import com.veltetro.profilemail.ui.home.MatchedUserActivity;
import com.veltetro.profilemail.ui.im.ImMessageRoomActivity;
import com.veltetro.profilemail.ui.im.NoticeActivity;
import com.veltetro.profilemail.ui.login.CreateProfileActivity;
import com.veltetro.profilemail.ui.login.InviteCodeActivity;
import com.veltetro.profilemail.ui.login.LoginActivity;
import com.veltetro.profilemail.ui.mail.StampActivity;
import com.veltetro.profilemail.ui.mail.WriteLetterActivity;
import com.veltetro.profilemail.ui.mine.EditProfileActivity;
import com.veltetro.profilemail.ui.mine.MineActivity;
import com.veltetro.profilemail.ui.profile.ChatScope;
import com.veltetro.profilemail.ui.profile.UserFollowersActivity;
import com.veltetro.profilemail.ui.profile.UserProfileActivity;
import com.veltetro.profilemail.ui.setting.WelcomeMsgActivity;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class Navigator {

    /**
     * Starts an activity with no extras. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts
     * such as the application context, because Android refuses to start an activity from outside
     * an Activity without it. Unlike startIntentSafely, any launch exception reaches the caller.
     */
    public static void startActivityClass(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the in-app web page with the URL under "webview_url_common_key" and a fixed "from"
     * value of 0. It calls startActivity without adding the new-task flag, so callers should pass
     * an Activity context.
     */
    public static void openH5Page(Context context, String url) {
        Intent intent = new Intent(context, FuH5PageAc.class);
        intent.putExtra("webview_url_common_key", url);
        intent.putExtra("webview_url_common_from", 0);
        context.startActivity(intent);
    }

    public static void openProfile(Context context) {
        startIntentSafely(context, new Intent(context, EditProfileActivity.class));
    }

    /**
     * The extra keys carry another activity's name as a prefix, and UserFollowersActivity must
     * read exactly these strings. The type value is passed through unchanged.
     */
    public static void openFollowers(Context context, long uid, String userName, int type) {
        Intent intent = new Intent(context, UserFollowersActivity.class);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", uid);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key", userName);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", type);
        context.startActivity(intent);
    }

    /**
     * Gatekeeps the main screen. A user who is not logged in is sent to LoginActivity. A logged-in
     * user whose status is 0 is sent to CreateProfileActivity. Only otherwise does MainActivity
     * open, with tab, uid, mail id and push flag as extras. The login check has to come first
     * because getCurrentUser is only consulted once isLogin is true.
     */
    public static void openMainWithAction(Context context, int tab, long uid, long mailId, boolean fromPush) {
        if (!CCApplication.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startIntentSafely(context, intent);
            return;
        }
        if (CCApplication.getInstance().getCurrentUser().getStatus() == 0) {
            startIntentSafely(context, new Intent(context, CreateProfileActivity.class));
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_action_key", tab);
        intent.putExtra("com.veltetro.uid_data_key", uid);
        intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_letter_id", mailId);
        intent.putExtra("com.veltetro.from_push_data_key", fromPush);
        startIntentSafely(context, intent);
    }

    public static void openMain(Context context) {
        // Uses -1 for tab, uid and mail id and false for fromPush, so it still goes through the
        // same login and profile checks.
        openMainWithAction(context, -1, -1, -1, false);
    }

    public static void openMine(Activity activity) {
        MineActivity.Companion.launch(activity);
    }

    public static void openNewPrivateChat(CCActivity context, long uid) {
        // Goes through the same lookup-or-create path as createPrivateChat, tagging the request
        // source as FROM_UNKNOWN.
        createPrivateChat(context, uid, AuvChatbox.CreateChatboxReq.SourceType.FROM_UNKNOWN);
    }

    /**
     * Opens the letter chat for a public chatbox. On a local hit, LetterChatActivity opens at once
     * with the given id. On a miss, the chatbox info is fetched from the server first.
     */
    public static void openLetterChat(CCActivity context, long chatboxId) {
        ChatBox box = ChatDbManager.getInstance().getPublicChatBox(chatboxId);
        if (box == null) {
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // the loading indicator, toast and activity launch happen on the UI thread.
            Observable<SocketRsp> observable = SocketRequests.getChatboxInfo(chatboxId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
                @Override
                protected void onStart() {
                    super.onStart();
                    // The loading indicator is shown in onStart and hidden in onEnd, so it stays
                    // up for the whole request.
                    context.showNetLoading();
                }
                @Override
                public void onEnd() {
                    super.onEnd();
                    context.hideLoading();
                }
                @Override
                public void onSuccess(SocketRsp socketRsp) {
                    AuvChatbox.GetChatboxInfoRsp rsp = socketRsp.getRsp(AuvChatbox.GetChatboxInfoRsp.class);
                    // A response code of 0 means success. Otherwise the toast shows the server's
                    // message, or the generic failure string when the response could not be read
                    // at all.
                    if (rsp != null && rsp.getCode() == 0) {
                        ImObject.Chatbox chatbox = rsp.getChatboxInfo();
                        // The fetched chatbox is stored before the chat screen opens, because that
                        // screen receives only the id under "get_chatbox_key".
                        DeviceInfoUtil.saveChatbox(chatbox);
                        Intent intent = new Intent(context, LetterChatActivity.class);
                        // The id comes from the response rather than from the chatboxId argument.
                        intent.putExtra("get_chatbox_key", chatbox.getId());
                        startIntentSafely(context, intent);
                    } else {
                        AppUtils.showToast(rsp == null ? context.getString(R.string.operate_failure) : rsp.getMsg());
                    }
                }
            };
            observable.subscribeWith(observer);
            context.subscribe(observer);
        }else{
            Intent intent = new Intent(context, LetterChatActivity.class);
            intent.putExtra("get_chatbox_key", chatboxId);
            startIntentSafely(context, intent);
        }
    }

    public static void openMatchedUser(Activity activity, User user) {
        MatchedUserActivity.start(activity, user);
    }

    public static void openLetterWriter(Context context) {
        // TextUtils.isEmpty treats null and "" alike. With no saved draft the user starts at
        // StampActivity; with a draft they go straight back to WriteLetterActivity.
        if (TextUtils.isEmpty(AppPrefs.getLetterWritterLetterDraft())) {
            context.startActivity(new Intent(context, StampActivity.class));
        } else {
            context.startActivity(new Intent(context, WriteLetterActivity.class));
        }
        // overridePendingTransition exists only on Activity and must follow startActivity, so the
        // slide-up animation is applied only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    public static void openFiltrate(Activity activity) {
        FiltrateActivity.start(activity);
    }

    public static void openMySubjectList (Context context ) {
        Intent intent = new Intent(context ,
                SubJectsCircleActivity.class);
        // This flag is what sets this entry apart from openSubjectsCircle, which opens the same
        // activity without it.
        intent.putExtra("my_subject_list", true);
        context.startActivity(intent);
    }

    public static void openSubjectsCircle(Context context) {
        startActivityClass(context, SubJectsCircleActivity.class);
    }

    public static void openSystemNotification(Context context) {
        Intent intent = new Intent(context, SystemNotificationActivity.class);
        startIntentSafely(context, intent);
    }

    public static void openUserMessages(Context context) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        startIntentSafely(context, intent);
    }

    /**
     * Looks up an existing chatbox owned by toUid. If one exists, PrivateChatActivity opens with
     * its id. If not, the server is asked to create a chatbox for the two users and the new one is
     * opened.
     */
    public static void createPrivateChat(CCActivity activity, long toUid, AuvChatbox.CreateChatboxReq.SourceType sourceType) {
        ChatBox box = ChatDbManager.getInstance().getChatBoxByOwner(toUid);
        if (box == null) {
            // The member list holds the target first and the current user second; for example,
            // toUid 42 and current uid 7 give [42, 7].
            ArrayList<Long> uids = new ArrayList<>();
            uids.add(toUid);
            uids.add(CCApplication.getInstance().getUid());
            Observable<SocketRsp> observable = SocketRequests.createChatbox(0, null, uids, sourceType, 0, false, "","")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
                @Override
                protected void onStart() {
                    super.onStart();
                    activity.showNetLoading();
                }
                @Override
                public void onEnd() {
                    super.onEnd();
                    activity.hideLoading();
                }
                @Override
                public void onSuccess(SocketRsp socketRsp) {
                    AuvChatbox.CreateChatboxRsp rsp = socketRsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
                    // Success is again a response code of 0. On success the created chatbox is
                    // saved locally and its server id is what the chat screen receives.
                    if (rsp != null && rsp.getCode() == 0) {
                        ImObject.Chatbox chatbox = rsp.getChatbox();
                        DeviceInfoUtil.saveChatbox(chatbox);
                        Intent intent = new Intent(activity, PrivateChatActivity.class);
                        intent.putExtra("get_chatbox_key", chatbox.getId());
                        // An Activity is passed here, so startIntentSafely adds no new-task flag.
                        startIntentSafely(activity, intent);
                    } else {
                        AppUtils.showToast(rsp == null ? activity.getString(R.string.operate_failure) : rsp.getMsg());
                    }
                }
            };
            observable.subscribeWith(observer);
            activity.subscribe(observer);
        } else {
            Intent intent = new Intent(activity, PrivateChatActivity.class);
            intent.putExtra("get_chatbox_key", box.getId());
            startIntentSafely(activity, intent);
        }
    }

    /**
     * Follows the same flow as openLetterChat, except that it looks in the private chatbox table
     * and always opens PrivateChatActivity. Both branches hand the chat screen an id under
     * "get_chatbox_key".
     */
    public static void openPrivateChat(CCActivity activity, long chatboxId) {
        ChatBox box = ChatDbManager.getInstance().getPrivateChatBox(chatboxId);
        if (box == null) {
            Observable<SocketRsp> observable = SocketRequests.getChatboxInfo(chatboxId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            SocketCommonObserver<SocketRsp> observer = new SocketCommonObserver<SocketRsp>() {
                @Override
                protected void onStart() {
                    super.onStart();
                    activity.showNetLoading();
                }
                @Override
                public void onEnd() {
                    super.onEnd();
                    activity.hideLoading();
                }
                @Override
                public void onSuccess(SocketRsp socketRsp) {
                    AuvChatbox.GetChatboxInfoRsp rsp = socketRsp.getRsp(AuvChatbox.GetChatboxInfoRsp.class);
                    if (rsp != null && rsp.getCode() == 0) {
                        ImObject.Chatbox chatbox = rsp.getChatboxInfo();
                        DeviceInfoUtil.saveChatbox(chatbox);
                        Intent intent = new Intent(activity, PrivateChatActivity.class);
                        intent.putExtra("get_chatbox_key", chatbox.getId());
                        startIntentSafely(activity, intent);
                    } else {
                        AppUtils.showToast(rsp == null ? activity.getString(R.string.operate_failure) : rsp.getMsg());
                    }
                }
            };
            observable.subscribeWith(observer);
            activity.subscribe(observer);
        } else {
            Intent intent = new Intent(activity, PrivateChatActivity.class);
            intent.putExtra("get_chatbox_key", box.getId());
            startIntentSafely(activity, intent);
        }
    }

    public static void openPrivateChatList(Context context){
        Intent intent = new Intent(context,PrivateChatListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Converts the feed into a ChatJsonMessage and stores the user code in its invite code field.
     * The message goes into the intent as an object, so ChatJsonMessage must fit one of putExtra's
     * serializable overloads.
     */
    public static void openPrivateReward(Context context, Feed feed ,String userCode) {

        Intent intent = new Intent(context, PrivateChatRewardActivity.class);
        ChatJsonMessage chatMessage = CommonUtils.feedToChatMessage(feed);
        chatMessage.setInvite_code(userCode);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key",chatMessage);
        context.startActivity(intent);
    }

    /**
     * Same conversion as openPrivateReward, but the channel code is stored as the invite code and
     * ChannelRewardActivity opens, under the same extra key.
     */
    public static void openChannelReward(Context context, Feed feed ,String channelCode) {
        Intent intent = new Intent(context, ChannelRewardActivity.class);
        ChatJsonMessage chatMessage = CommonUtils.feedToChatMessage(feed);
        chatMessage.setInvite_code(channelCode);
        intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", chatMessage);
        context.startActivity(intent);
    }

    public static void openStarDetail(Context context, long feedId) {
        Intent intent = new Intent(context,StarDetailActivity.class);
        intent.putExtra("feed_id",feedId);
        context.startActivity(intent);
    }

    /**
     * Delegates with a report source of 0.
     */
    public static void openTagDetail(Context context,long spaceId,long subjectId,long uid,boolean fromH5,String source){
        openTagDetailWithSource(context,spaceId,subjectId,uid,fromH5,source,0);
    }

    /**
     * TagDetailActivity receives "subject_id", "from_h5" and the int reportSource under "source".
     */
    public static void openTagDetailWithSource(Context context ,long spaceId, long subjectId, long uid,boolean fromH5,String source,int reportSource ) {
        Intent intent = new Intent(context,TagDetailActivity.class);
        intent.putExtra("subject_id",subjectId);
        intent.putExtra("from_h5",fromH5);
        intent.putExtra("source",reportSource);
        context.startActivity(intent);
    }

    /**
     * Opens the feed by id only: no scroll to content, no target comment, space 0 and no keyboard.
     */
    public static void openFeedById ( Context context, long feedId) {
        openFeedDetailOptions(context, feedId, false, 0, 0,false);
    }
    /**
     * Takes both the id and the space from the feed, so the feed must be non-null.
     */
    public static void openFeedDetail(Context context, Feed feed) {
        openFeedDetailInSpace(context, feed.getId(), feed.getSpace_id());
    }
    public static void openFeedDetailInSpace(Context context, long feedId, long spaceId) {
        openFeedDetailOptions(context, feedId, false, 0, spaceId,false);
    }
    /**
     * Lets the caller scroll to the content and target a specific comment, with the keyboard still
     * hidden.
     */
    public static void openFeedDetailShown(Context context, long feedId, boolean scrollPos,long feedCommentId, long spaceId) {
        openFeedDetailOptions(context, feedId,scrollPos, feedCommentId,spaceId,false);
    }
    /**
     * Fills the link-related arguments with defaults: fromH5 false, an empty space code and source
     * 0.
     */
    public static void openFeedDetailOptions(Context context, long feedId,boolean scrollPos, long feedComment,long spaceId,boolean shownKeyBoard) {
        openFeedDetailFull(context, feedId, scrollPos, feedComment, spaceId, shownKeyBoard,false,"",0);
    }
    /**
     * Every other feed-detail entry point funnels into this method, so each extra
     * FeedDetailActivity reads is set here.
     */
    public static void openFeedDetailFull(Context context,long feedId,boolean scrollPos,long feedCommentId,long spaceId,boolean shownKeyBoard,boolean fromH5,String spaceCode,int source){
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("show_feed_content", scrollPos);
        intent.putExtra("target_comment_id", feedCommentId);
        intent.putExtra("space_id", spaceId);
        intent.putExtra("showKeyBoard", shownKeyBoard);

        intent.putExtra("feed_id", feedId);
        intent.putExtra("space_id", spaceId);
        intent.putExtra("from_h5", fromH5);//h5打开
        intent.putExtra("space_code", spaceCode);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * A link always opens scrolled to the content, with no target comment and no keyboard. The URI
     * string is passed as the space code.
     */
    public static void openFeedDetailFromLink(Context context,long spaceId,long feedId,boolean fromH5,String uriString,int source){
        openFeedDetailFull(context,feedId,true,0,spaceId,false,fromH5,uriString,source);
    }

    /**
     * Reads the current space from CCApplication, so a current space must be set before this is
     * called.
     */
    public static void openUserProfileWithSource(Context context, long uid,ChatScope source) {
        openUserProfileBySpace(context,uid,CCApplication.getInstance().getCurrentSpace().getId(),source);
    }
    /**
     * Only the user's uid is used.
     */
    public static void openUserProfileFromUser(Context context,User user) {
        openUserProfile(context, user.getUid());
    }

    // The space and source are currently not passed on to the profile page.
    public static  void openUserProfileBySpace(Context context,long uid,long space,ChatScope source){
        openUserProfile(context, uid);
    }


    public static void openUserProfileInSpace(Context context, long id, long spaceId) {
        openUserProfileBySpace(context,id,spaceId,ChatScope.IN_SPACE);
    }

    /**
     * The profile screen receives only "user_id" and is launched through startIntentSafely.
     */
    public static void openUserProfile(Context context, long id) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("user_id", id);
        startIntentSafely(context, intent);
    }

    public static void openCreateCircle(Context context) {
        Intent intent = new Intent(context, CreateCircleActivity.class);
        context.startActivity(intent);
    }

    public static void openCircleDetail(Context context, long circleId) {
        Intent intent = new Intent(context, DetailCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circleId);
        context.startActivity(intent);
    }

    /**
     * Delegates with subject 0, so the new feed is tied only to the circle.
     */
    public static void openNewFeedForCircle(Context context, long circleId, boolean isOwner, boolean showNiming) {
        openNewFeed(context, circleId, 0, isOwner,showNiming);
    }

    /**
     * NewFeedActivity reads these four keys. showNiming is stored under "can_circle_niming".
     */
    public static void openNewFeed(Context context, long circleId, long subjectId, boolean isOwner, boolean showNiming){
        Intent intent = new Intent(context, NewFeedActivity.class);
        intent.putExtra("circle_id", circleId);
        intent.putExtra("subject_id", subjectId);
        intent.putExtra("is_circle_owner", isOwner);
        intent.putExtra("can_circle_niming", showNiming);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and catches every exception, including
     * a missing target activity, printing only the stack trace. The method returns nothing, so
     * callers get no signal that the launch failed.
     */
    public static void startIntentSafely (Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the space and subject ids from the Subject, so it must be non-null.
     */
    public static void openSubject(Context context, Subject sub) {
        openSubjectTag(context, sub.getSpace_id(), sub.getId());
    }

    public static void openSubjectTag(Context context ,long spaceId , long subjectId) {
        // Passes uid 0, fromH5 false and an empty source; openTagDetail then adds a report source
        // of 0.
        Navigator.openTagDetail(context,spaceId,subjectId,0,false,"");
    }

    public static void openDefaultCircle(Context context) {
        // Opens the circle detail for a fixed circle id written into the code.
        openCircleDetail(context, 815879544510611456L);
    }

    public static void openMarket(Context activity,String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can handle the market URI, startActivity throws. The catch then opens the
            // in-app web view screen through startIntentSafely instead.
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent web = new Intent(activity, VideoEnableWebViewAc.class);
            web.putExtra("webview_url_common_key", "");
            startIntentSafely(activity, web);
        }
    }

    public static void openSpaceMessages(Context context, Space mSpace) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        // The Space object goes into the intent, so it must fit one of putExtra's serializable
        // overloads. UserMessageActivity reads it under "space".
        intent.putExtra("space",mSpace);
        startIntentSafely(context, intent);
    }

    /**
     * Opens the feed tool picker for a subject with the tool shown, video allowed, select-count
     * mode 1 and at most 9 selections. The same slide-up animation as openLetterWriter follows,
     * only when the context is an Activity.
     */
    public static void openFeedToolSelect(Context context,
                                          Subject subject) {
        Intent intent = new Intent(context, FeedToolSelectActivity.class);
        intent.putExtra("extra_subject", subject);
        intent.putExtra("show_feed_tool",
                true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode",
                1);

        intent.putExtra("show_video", true);
        startIntentSafely(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * The tag value tells InviteCodeActivity which caller opened it, through the prefixed "from"
     * key.
     */
    public static void openInviteCode(Context context, long spaceId ,String code,int tag) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra("space_code",code);
        intent.putExtra("space_id",spaceId);
        intent.putExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", tag);
        context.startActivity(intent);
    }

    public static void openVoteOption(Context context, VoteOption voteOption,long spaceid){
        Intent intent = new Intent(context, VoteOptionDetailActivity.class);
        // Sets the space id on the caller's VoteOption before it is serialized to JSON, so the
        // caller's object is changed as well. The screen receives a JSON string, not the object.
        voteOption.setSpaceId(spaceid);
        intent.putExtra("vote_item",GsonUtils.toJson2(voteOption));
        context.startActivity(intent);
    }

    public static void openImRoom(Context context,long chatboxId){
        Intent intent = new Intent(context,ImMessageRoomActivity.class);
        // The chatbox id goes under a key prefixed with the room activity's name, and the launch
        // goes through startIntentSafely.
        intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", chatboxId);
        startIntentSafely(context,intent);
    }

    public static void openThemeDetail(Context context,long themeId,long uid){
        Intent intent = new Intent(context,ThemeDetailActivity.class);
        // Both the theme id and the uid are passed unchanged.
        intent.putExtra("theme_id",themeId);
        intent.putExtra("uid",uid);
        context.startActivity(intent);
    }

    /**
     * Returns false for a null or empty URL without logging it. Otherwise the URL is tested
     * against the ApiUrls patterns in a fixed order, and the first match decides the host label
     * sent to openPage. The method returns true once a URL has been handed off, whatever
     * DeepLinkRouter then does with it. It returns false when nothing matches, so the caller can
     * handle the URL another way. If two patterns could match the same URL, the earlier branch
     * wins.
     */
    public static boolean handleUrl(Context context,String url,boolean needFilter)
    {
        if(TextUtils.isEmpty(url))return false;
        // Every non-empty URL is logged at error level before matching.
        LogUtil.logError("jdoe at sign >>>>>>>>>>handleUrl = "+url);
        if(ApiUrls.isSameUrl(url,ApiUrls.homeUrl)){
            openPage(context,"home",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url,ApiUrls.feedUrl)){
            openPage(context,"feed",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.channelUrl)){
            openPage(context,"channel",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.announcementUrl)){
            openPage(context,"announcement",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.joinUrl)){
            openPage(context,"join",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.topicUrl)){
            openPage(context,"topic",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url,ApiUrls.themeUrl)){
            openPage(context,"theme",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.spaceUrl)){
            openPage(context,"space",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.msgUrl)){
            openPage(context,"msg",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.sysmsgUrl)){
            openPage(context,"sysmsg",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.chatUrl)){
            openPage(context,"chat",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.mailUrl)){
            openPage(context,"mail",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.profileUrl)){
            openPage(context,"profile",url,needFilter);
            return true;
        }else if (ApiUrls.isSameUrl(url, ApiUrls.regmailUrl)){
            openPage(context,"regmail",url,needFilter);
            return true;
        }
        return false;
    }

    /**
     * DeepLinkRouter takes the URL before the host label, which is the reverse of this method's
     * order.
     */
    public static void openPage(Context context,String host ,String url,boolean needFilter) {
        DeepLinkRouter.openLinkFromUrl(context, url, host,needFilter);
    }


    /**
     * Checks camera permission first. If it is granted, MedaiCaptureActivity starts for a result
     * with SELECTED_TYPE_PARAM 1, and the result comes back to this activity's onActivityResult
     * with requestCode.
     */
    public static void captureImage(Activity mContext, int requestCode) {
        boolean canUseCamera = PermissionUtils.canUseCamera(mContext);
        if (canUseCamera) {
            Intent intent = new Intent(mContext, MedaiCaptureActivity.class);
            intent.putExtra("SELECTED_TYPE_PARAM", 1);
            mContext.startActivityForResult(intent, requestCode);
        } else {
            // Without permission, the same requestCode is used for the permission request. The
            // callback checks again and calls this method once more only if permission is now
            // granted; if it is still denied, nothing further happens.
            PermissionUtils.requestCameraPermission(mContext,  requestCode, (permissions, grantResults) -> {
                boolean canUseCameraNew = PermissionUtils.canUseCamera(mContext);
                if (canUseCameraNew) {
                    captureImage(mContext, requestCode);
                }
            });
        }
    }

    /**
     * Same flow as captureImage, except that the result is requested through the fragment and so
     * comes back to the fragment's onActivityResult. getActivity() returns null when the fragment
     * is detached, so the fragment must be attached when this is called.
     */
    public static void captureImageFromFragment(Fragment fragment, int requestCode) {
        boolean canUseCamera = PermissionUtils.canUseCamera(fragment.getActivity());
        if (canUseCamera) {
            Intent intent = new Intent(fragment.getActivity(), MedaiCaptureActivity.class);
            intent.putExtra("SELECTED_TYPE_PARAM", 1);
            fragment.startActivityForResult(intent, requestCode);
        } else {
            PermissionUtils.requestCameraPermission(fragment.getActivity(),  requestCode, (permissions, grantResults) -> {
                boolean canUseCameraNew = PermissionUtils.canUseCamera(fragment.getActivity());
                if (canUseCameraNew) {
                    captureImageFromFragment(fragment, requestCode);
                }
            });
        }
    }

    /**
     * Same permission-then-launch flow as captureImage, but with SELECTED_TYPE_PARAM 3 instead of
     * 1.
     */
    public static void recordVideo(Activity mContext, int requestCode) {
        boolean canUseCamera = PermissionUtils.canUseCamera(mContext);
        if (canUseCamera) {
            Intent intent = new Intent(mContext, MedaiCaptureActivity.class);
            intent.putExtra("SELECTED_TYPE_PARAM", 3);
            mContext.startActivityForResult(intent, requestCode);
        } else {
            PermissionUtils.requestCameraPermission(mContext,  requestCode, (permissions, grantResults) -> {
                boolean canUseCameraNew = PermissionUtils.canUseCamera(mContext);
                if (canUseCameraNew) {
                    recordVideo(mContext, requestCode);
                }
            });
        }
    }

    /**
     * Copies the welcome-message fields into extras. mUserActivity itself must be non-null.
     */
    public static void openWelcomeMsg(Context mContext, UserActivity mUserActivity) {
        Intent intent = new Intent(mContext, WelcomeMsgActivity.class);
        // The admin id, name and avatar are added only when a first user exists, so
        // WelcomeMsgActivity has to cope with their absence.
        if (mUserActivity.getFirstUser() != null) {
            intent.putExtra("adminUserId", mUserActivity.getFirstUser().getUid());
            intent.putExtra("adminUserName", mUserActivity.getFirstUser().getDispalyNameInSapce());
            intent.putExtra("adminUserHead", mUserActivity.getFirstUser().getAvatar_url());
        }

        intent.putExtra("createTime", mUserActivity.getUpdate_time());

        intent.putExtra("spaceId", mUserActivity.getSpace_id());
        intent.putExtra("welecomeMsg", mUserActivity.getContent());

        // The space name is added only when a Space object is attached. The space id is always
        // taken from the activity record.
        if (mUserActivity.getSpace() != null) {
            intent.putExtra("spaceNameStr", mUserActivity.getSpace().getName());
        }

        startIntentSafely(mContext, intent);
    }

    /**
     * Passes the space, channel and announcement ids under prefixed keys. "notEditable" is always
     * true here, so the notice opens as read-only from this entry point.
     */
    public static void openNotice(Context context, long spaceId, long channelId, long announceId) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_space_id", spaceId);
        intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_id", channelId);
        intent.putExtra("com.veltetro.lava.ui.global.GlobalActivity_select_param_channel_announce_id", announceId);
        intent.putExtra("notEditable", true);
        context.startActivity(intent);
    }

}
