/*
 * Declares the client's HTTP contract with the backend as a Retrofit service. Each method maps to
 * one POST path relative to the base URL and returns an RxJava Observable of a response wrapper:
 * CommonRsp for most calls, and RawDataRsp for two feed lists. Arguments travel as form fields on
 * methods marked form-encoded. Methods that take no arguments carry no such mark, because Retrofit
 * rejects a form-encoded method that has no field. Several paths back more than one method, each
 * sending a different subset of fields, so the variants differ on the wire only in which fields
 * the body holds.
 */
package com.veltetro.profilemail.api;

import com.veltetro.http.model.Area;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.CommonUser;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.profilemail.data.BindInfo;
import com.veltetro.profilemail.data.Channel;
import com.veltetro.profilemail.data.ChatLetter;
import com.veltetro.profilemail.data.College;
import com.veltetro.profilemail.data.Comment;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.GifData;
import com.veltetro.profilemail.data.Letter;
import com.veltetro.profilemail.data.LetterList;
import com.veltetro.profilemail.data.LetterNotifyLatestInfo;
import com.veltetro.profilemail.data.LetterReplyCountData;
import com.veltetro.profilemail.data.LikeMeDataGroup;
import com.veltetro.profilemail.data.MatchData;
import com.veltetro.profilemail.data.OccupationPage;
import com.veltetro.profilemail.data.PageLink;
import com.veltetro.profilemail.data.QiNiuToken;
import com.veltetro.profilemail.data.RegistraionLetterRsp;
import com.veltetro.profilemail.data.ReportReason;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.SpaceMember;
import com.veltetro.profilemail.data.SpecialTask;
import com.veltetro.profilemail.data.Stamp;
import com.veltetro.profilemail.data.StampV110;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.SubjectBonusRank;
import com.veltetro.profilemail.data.SysNotifyLatestInfo;
import com.veltetro.profilemail.data.TagPage;
import com.veltetro.profilemail.data.Theme;
import com.veltetro.profilemail.data.ThemeIcon;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.data.UserFilterData;
import com.veltetro.profilemail.data.UserSysnotify;
import com.veltetro.profilemail.data.rsp.ChannelAnnouncementParams;
import com.veltetro.profilemail.data.rsp.ChannelParams;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.data.rsp.CircleSubjectsParams;
import com.veltetro.profilemail.data.rsp.CirclesParams;
import com.veltetro.profilemail.data.rsp.ConfigRsp;
import com.veltetro.profilemail.data.rsp.CreateSpaceParams;
import com.veltetro.profilemail.data.rsp.FeedLikeParams;
import com.veltetro.profilemail.data.rsp.FeedUnLikeParams;
import com.veltetro.profilemail.data.rsp.NextLetterRsp;
import com.veltetro.profilemail.data.rsp.Party;
import com.veltetro.profilemail.data.rsp.RoleParams;
import com.veltetro.profilemail.data.rsp.RspCommentsParams;
import com.veltetro.profilemail.data.rsp.RspFeedsParams;
import com.veltetro.profilemail.data.rsp.RspLetterDetailRecordsParams;
import com.veltetro.profilemail.data.rsp.RspPoiParams;
import com.veltetro.profilemail.data.rsp.RspRTaskDetail;
import com.veltetro.profilemail.data.rsp.RspRTaskDetailSign;
import com.veltetro.profilemail.data.rsp.RspRTaskListParams;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.data.rsp.RspSpaceRolesParams;
import com.veltetro.profilemail.data.rsp.RspTaskParams;
import com.veltetro.profilemail.data.rsp.RspUserActivitiesParams;
import com.veltetro.profilemail.data.rsp.SpaceListParams;
import com.veltetro.profilemail.data.rsp.SpaceMemberParam;
import com.veltetro.profilemail.data.rsp.SpaceParams;
import com.veltetro.profilemail.data.rsp.SpaceRoleParams;
import com.veltetro.profilemail.data.rsp.SpaceStatsParams;
import com.veltetro.profilemail.data.rsp.StarGalleryRsp;
import com.veltetro.profilemail.data.rsp.TopicsListParams;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProfileApi {
    /**
     * client_info is a caller-built string sent as a single form field. Retrofit skips null field
     * values, so passing null leaves the field out of the body rather than sending it empty.
     */
    @POST("config")
    @FormUrlEncoded
    Observable<CommonRsp<ConfigRsp>> fetchConfig(@Field("client_info") String clientInfo);

    /**
     * mobile, captcha and password all travel in one body. Passing null for the credential not in
     * use drops that field. app_type is an int, so it is always sent, even as 0.
     */
    @POST("login")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> login(@Field("mobile") String mobile,
                                          @Field("captcha") String captcha,
                                          @Field("password") String password,
                                          @Field("client_info") String clientInfo,
                                          @Field("app_type") int appType, @Field("ch") String ch);

    /**
     * Shares login/sns with loginWithSnsOpenId. This variant sends only wx_code, while the other
     * also sends openid and access_token, so the two requests differ by which fields are present.
     */
    @POST("login/sns")
    @FormUrlEncoded
    Observable<CommonRsp<SnsLoginData>> loginWithSns(
            @Field("account_type") int accountType,
            @Field("app_type") int appType,
            @Field("wx_code") String wxCode,
            @Field("client_info") String clientInfo, @Field("ch") String ch);

    /**
     * Sends openid, access_token and wx_code together. A null wx_code is omitted, which leaves the
     * token pair with the account type, app type, client info and ch.
     */
    @POST("login/sns")
    @FormUrlEncoded
    Observable<CommonRsp<SnsLoginData>> loginWithSnsOpenId(
            @Field("account_type") int accountType,
            @Field("app_type") int appType,
            @Field("openid") String openid,
            @Field("access_token") String accessToken,
            @Field("wx_code") String wxCode,
            @Field("client_info") String clientInfo, @Field("ch") String ch);

    /**
     * Binds using a wx_code and returns the updated User. bindSnsOpenId posts to the same sns/bind
     * path with an openid and access_token pair instead, and sends no app_type.
     */
    @POST("sns/bind")
    @FormUrlEncoded
    Observable<CommonRsp<User>> bindSnsAccount(
            @Field("account_type") int accountType,
            @Field("app_type") int appType,
            @Field("wx_code") String wxCode);

    @POST("sns/bind")
    @FormUrlEncoded
    Observable<CommonRsp<User>> bindSnsOpenId(
            @Field("account_type") int accountType,
            @Field("openid") String openid,
            @Field("access_token") String accessToken);

    /**
     * Returns the raw CommonRsp type, so the data part is not bound to any model class and callers
     * can only inspect the wrapper.
     */
    @POST("sns/unbind")
    @FormUrlEncoded
    Observable<CommonRsp> unbindSns(@Field("account_type") int accountType);

    @POST("sns/bind_info")
    Observable<CommonRsp<BindInfo>> fetchBindInfo();

    /**
     * Nothing here caches the result, so each subscription to the returned Observable issues a
     * fresh request for the token.
     */
    @POST("qiniu_token")
    Observable<CommonRsp<QiNiuToken>> fetchQiniuToken();

    /**
     * version goes up as a string field, and the reply is one StampV110 object rather than a list.
     */
    @POST("letter/stamps_v110")
    @FormUrlEncoded
    Observable<CommonRsp<StampV110>> fetchStamps(@Field("version") String version);

    /**
     * The data object is parsed into a map from string keys to lists of Stamp, so backgrounds
     * reuse the Stamp model. Which keys appear depends on the server's payload.
     */
    @POST("letter/backgrounds")
    Observable<CommonRsp<Map<String, List<Stamp>>>> fetchLetterBackgrounds();

    /**
     * The id is a primitive long, so it is always present in the body.
     */
    @POST("letter/register_letter")
    @FormUrlEncoded
    Observable<CommonRsp<RegistraionLetterRsp>> fetchRegisterLetter(@Field("id") long id);

    /**
     * Takes no arguments, so it is sent with an empty body. It parses the same
     * RegistraionLetterRsp type as fetchRegisterLetter.
     */
    @POST("letter/writed_registered_today")
    Observable<CommonRsp<RegistraionLetterRsp>> fetchRegisteredToday();

    /**
     * Counts come back as a string-keyed map of Integer. A key the server leaves out yields null,
     * and that throws if it is unboxed to int.
     */
    @POST("letter/unread_count")
    Observable<CommonRsp<Map<String, Integer>>> fetchUnreadCount();

    /**
     * Parses a dedicated LetterReplyCountData model, unlike the map-shaped unread count above.
     */
    @POST("letter/replied_count_today_v115")
    Observable<CommonRsp<LetterReplyCountData>> fetchRepliedCountToday();

    @POST("letter/history_chat_title")
    Observable<CommonRsp<LetterNotifyLatestInfo>> fetchHistoryChatTitle();

    /**
     * Values are parsed as Long, so numbers wider than an int fit. A missing key yields null,
     * which throws if it is unboxed to long.
     */
    @POST("letter/out_time")
    Observable<CommonRsp<Map<String, Long>>> fetchOutTime();

    /**
     * Sends only a page size, with no page number or cursor, so the client gives no position and
     * which letters come next rests with the server.
     */
    @POST("letter/next_v110")
    @FormUrlEncoded
    Observable<CommonRsp<NextLetterRsp>> fetchNextLetter(@Field("page_size") int pageSize);

    /**
     * Every id here is a primitive long, so stamp_id, background_id, img_id and voice_id are all
     * always in the body. A letter with neither image nor voice still sends both of those fields,
     * carrying whatever value the caller passes.
     */
    @POST("letter/write")
    @FormUrlEncoded
    Observable<CommonRsp<Letter>> writeLetter(
            @Field("stamp_id") long stampId,
            @Field("content") String content,
            @Field("background_id") long backgroundId,
            @Field("plate_type") int plateType,

            /* 图片信件参数 */
            @Field("img_id") long imgId,

            /* 语音信件参数 */
            @Field("voice_id") long voiceId
    );

    /**
     * page and page_size are passed through as given. The RspRecordsParams wrapper carries the
     * Letter items, and the page base is settled between callers and the server, not here.
     */
    @POST("letter/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Letter>>> listLetters(
            @Field("page") int page, @Field("page_size") int pageSize
    );

    /**
     * Same paging shape as listLetters on a separate path, with the same RspRecordsParams of
     * Letter result.
     */
    @POST("letter/my_list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Letter>>> listMyLetters(
            @Field("page") int page, @Field("page_size") int pageSize
    );

    /**
     * Items deserialize as ChatLetter rather than Letter, so history chats use a different model
     * from the letter lists.
     */
    @POST("letter/history_chats")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<ChatLetter>>> listHistoryChats(
            @Field("page") int page, @Field("page_size") int pageSize
    );

    /**
     * chat_ids is one string field that the caller joins itself. Form encoding percent-escapes
     * separators such as commas, and the server reads them decoded.
     */
    @POST("letter/delete_history_chats")
    @FormUrlEncoded
    Observable<CommonRsp> deleteHistoryChats(@Field("chat_ids") String chatIds);

    /**
     * Combines a letter id with page and page_size, so one letter's thread is fetched in pages.
     * The wrapper RspLetterDetailRecordsParams differs from the plain records wrapper used by the
     * list calls.
     */
    @POST("letter/detail")
    @FormUrlEncoded
    Observable<CommonRsp<RspLetterDetailRecordsParams<Letter>>> fetchLetterDetail(
            @Field("id") long id,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    @POST("letter/list_by_ids")
    @FormUrlEncoded
    Observable<CommonRsp<LetterList>> listLettersByIds(@Field("ids") long ids);

    @POST("letter/read")
    @FormUrlEncoded
    Observable<CommonRsp> markLetterRead(@Field("letter_id") long letterId);

    @POST("letter/delete")
    @FormUrlEncoded
    Observable<CommonRsp> deleteLetter(@Field("id") long id);

    @POST("letter/delete_refuse_reply")
    @FormUrlEncoded
    Observable<CommonRsp> deleteRefusedReplyLetter(@Field("id") long id);

    /**
     * receiver_uid and root_id tie the reply to a user and a thread root. replyLetterWithIcon
     * posts to the same path and adds img_id and icon.
     */
    @POST("letter/reply")
    @FormUrlEncoded
    Observable<CommonRsp<Letter>> replyLetter(
            @Field("receiver_uid") long receiverUid,
            @Field("root_id") long rootId,
            @Field("content") String content
    );

    /**
     * The same letter/reply request plus img_id and icon. img_id is a long, so it is always sent,
     * while a null icon is dropped from the body.
     */
    @POST("letter/reply")
    @FormUrlEncoded
    Observable<CommonRsp<Letter>> replyLetterWithIcon(
            @Field("receiver_uid") long receiverUid,
            @Field("root_id") long rootId,
            @Field("content") String content,
            @Field("img_id") long img_id,
            @Field("icon") String icon
    );

    /**
     * gallery/images is reached two ways: here with a cate_id field, or with no body at all
     * through fetchGalleryImages.
     */
    @POST("gallery/images")
    @FormUrlEncoded
    Observable<CommonRsp<StarGalleryRsp>> fetchGalleryImagesByCate(
            @Field("cate_id") int cateId
    );

    /**
     * Has no fields and so no form encoding. The server receives no cate_id at all, rather than a
     * zero value.
     */
    @POST("gallery/images")
    Observable<CommonRsp<StarGalleryRsp>> fetchGalleryImages();

    /**
     * The url is form-encoded, so characters such as & and = inside it are escaped and do not
     * split the body into extra fields.
     */
    @POST("page_links/info")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, PageLink>>> fetchPageLinkInfo(@Field("url") String url);

    /**
     * Each user_info/edit method sends exactly one field, so each request carries a single
     * attribute. This one alone parses CommonLoginData, while the other edits parse CommonUser
     * from the same path.
     */
    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> editCover(@Field("cover_id") long coverId);

    /**
     * avatar_id is a String here, while cover_id above is a long. Both are sent as text in the
     * form body either way.
     */
    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonUser>> editAvatar(@Field("avatar_id") String avatar_id);

    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonUser>> editNickName(@Field("nick_name") String nick_name);

    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonUser>> editSignature(@Field("signature") String signature);

    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonUser>> editArea(@Field("area_id") long area_id);

    /**
     * birthday is a free string. The interface applies no format, so the caller must produce the
     * date layout the server accepts.
     */
    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonUser>> editBirthday(@Field("birthday") String birthday);

    /**
     * uid selects whose follows are listed. listFollowers and listMutualFollows send the same uid,
     * page and page_size shape to their own paths.
     */
    @POST("user_info/follows")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> listFollows(
            @Field("uid") long uid,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    @POST("user_info/followers")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> listFollowers(
            @Field("uid") long uid,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    /**
     * Unlike the neighbouring follow lists, this sends no uid, only a keyword with paging. A null
     * keyword is left out of the body.
     */
    @POST("user_info/search_follows")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> searchFollows(
            @Field("keyword") String keyword,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    @POST("user_info/both_follow")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> listMutualFollows(
            @Field("uid") long uid,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    /**
     * Takes no arguments and returns a string-keyed integer map. Callers look up keys that the map
     * type does not fix.
     */
    @POST("user_info/follow_type_list")
    Observable<CommonRsp<Map<String, Integer>>> fetchFollowTypes();

    /**
     * Returns a string-keyed map of Integer rather than a typed model. unfollowUser, blockProfile
     * and removeFromBlackList share this shape.
     */
    @POST("follow/yes")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Integer>>> followUser(@Field("target_uid") long targetUid);

    @POST("follow/no")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Integer>>> unfollowUser(@Field("target_uid") long targetUid);

    /**
     * Has no fields, so the POST goes out with an empty body.
     */
    @POST("profile/no_more_remind_feed")
    Observable<CommonRsp> disableFeedReminder();

    /**
     * Pages by id bounds rather than page numbers, using min_id, max_id and a count. Both bounds
     * are longs and so always sent, even when the caller means an open end.
     */
    @POST("comments/list_6sub_comments")
    @FormUrlEncoded
    Observable<CommonRsp<RspCommentsParams>> listSubComments(
            @Field("feed_id") long feedId,
            @Field("min_id") long minId,
            @Field("max_id") long maxId,
            @Field("count") int count
    );

    /**
     * space_id and channel_id travel with the feed id, and all ids are primitives that are always
     * present. A null content is omitted from the body.
     */
    @POST("comments/add")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Comment>>> addComment(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("feed_id") long feed_id,
            @Field("img_id") long img_id,
            @Field("content") String content
    );

    /**
     * Same fields as addComment, plus reply_cid, which names the comment being answered. The order
     * in the body follows the parameter order.
     */
    @POST("comments/reply")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Comment>>> replyComment(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("feed_id") long feed_id,
            @Field("reply_cid") long reply_cid,
            @Field("img_id") long img_id,
            @Field("content") String content
    );

    /**
     * root_cid picks the thread, and min_id, max_id and count bound the window. The reply is a map
     * whose values are lists of Comment.
     */
    @POST("comments/reply_list")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, List<Comment>>>> listCommentReplies(
            @Field("feed_id") long feed_id,
            @Field("root_cid") long root_cid,
            @Field("min_id") long min_id,
            @Field("max_id") long max_id,
            @Field("count") int count
    );

    /**
     * The reply is a map of Comment under string keys, which is the same shape addComment and
     * replyComment return.
     */
    @POST("comments/detail")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Comment>>> fetchComment(@Field("cid") long cid);

    /**
     * Deleting a comment parses a map of Subject, not of Comment, so callers read the reply as
     * Subject data.
     */
    @POST("comments/delete")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Subject>>> deleteComment(@Field("cid") long cid);

    /**
     * feed_id accompanies cid for both like and unlike, and the two requests differ only in path.
     */
    @POST("comments/like")
    @FormUrlEncoded
    Observable<CommonRsp> likeComment(@Field("feed_id") long feed_id, @Field("cid") long cid);

    @POST("comments/unlike")
    @FormUrlEncoded
    Observable<CommonRsp> unlikeComment(@Field("feed_id") long feed_id, @Field("cid") long cid);

    /**
     * sys_notify/list is served by three methods. This one sends min_id with page_size,
     * listSysNotifyBefore sends only max_id, and listSysNotifyPage sends page and page_size. The
     * server sees only the fields of the variant called.
     */
    @POST("sys_notify/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<UserSysnotify>>> listSysNotify(
            @Field("min_id") long min_id,
            @Field("page_size") int page_size
    );

    /**
     * Sends max_id alone, with no size field, so the server decides how many notifications come
     * back.
     */
    @POST("sys_notify/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<UserSysnotify>>> listSysNotifyBefore(
            @Field("max_id") long max_id
    );

    @POST("sys_notify/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<UserSysnotify>>> listSysNotifyPage(
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Takes no arguments and parses a dedicated SysNotifyLatestInfo model.
     */
    @POST("sys_notify/latest_info")
    Observable<CommonRsp<SysNotifyLatestInfo>> fetchSysNotifyLatestInfo();

    /**
     * Mixes a min_id bound with page, page_size and a sort_type integer whose values the server
     * defines. All four are primitives and always sent.
     */
    @POST("feeds/feeds_follow")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listFollowFeeds(
            @Field("min_id") long min_id,
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Returns counts as a string-keyed Integer map, like the letter unread count.
     */
    @POST("feeds/follow_unread_count")
    Observable<CommonRsp<Map<String, Integer>>> fetchFollowUnreadCount();

    /**
     * Same four fields as listFollowFeeds, on the newest-feeds path.
     */
    @POST("feeds/feeds_newest")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listNewestFeeds(
            @Field("min_id") long min_id,
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * There is no min_id here, unlike the follow and newest lists, so only sort_type and the
     * paging fields reach the server.
     */
    @POST("feeds/feeds_recommend_v115")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listRecommendFeeds(
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Sends only paging. No uid is sent, so the list is not scoped to another user through this
     * call.
     */
    @POST("feeds/liked_feeds")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listLikedFeeds(
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * feeds/feeds backs five methods. This variant filters by uid, and the others filter by
     * subject_id, or by theme_id with or without uid. The server distinguishes them only by which
     * fields are present.
     */
    @POST("feeds/feeds")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listUserFeeds(
            @Field("min_id") long min_id,
            @Field("uid") long uid,
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Sends the same fields as listSubjectFeeds but returns RawDataRsp, so the body is not mapped
     * to RspRecordsParams of Feed and its structure is left to the caller.
     */
    @POST("feeds/feeds")
    @FormUrlEncoded
    Observable<RawDataRsp> listRawSubjectFeeds(
            @Field("subject_id") long subject_id,
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );


    /**
     * The typed twin of listRawSubjectFeeds, with identical fields and Feed records parsed into
     * RspRecordsParams.
     */
    @POST("feeds/feeds")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listSubjectFeeds(
            @Field("subject_id") long subject_id,
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * A theme filter with a uid. listThemeFeedsSorted drops uid and keeps the other fields in the
     * same order.
     */
    @POST("feeds/feeds")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listThemeFeeds(
            @Field("min_id") long min_id,
            @Field("theme_id") long theme_id,
            @Field("uid") long uid,
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("feeds/feeds")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> listThemeFeedsSorted(
            @Field("min_id") long min_id,
            @Field("theme_id") long theme_id,
            @Field("sort_type") int sort_type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * type is an integer code defined by the server. The reply reuses FeedLikeParams, and
     * undeclareFeed answers with FeedUnLikeParams, which matches likeFeed and unlikeFeed.
     */
    @POST("feeds/declare")
    @FormUrlEncoded
    Observable<CommonRsp<FeedLikeParams>> declareFeed(
            @Field("feed_id") long feed_id, @Field("type") int type);

    /**
     * Uses bounds like listSubComments, with min_id, max_id and count. The result is RawDataRsp,
     * so callers interpret its structure themselves.
     */
    @POST("feeds/timeline")
    @FormUrlEncoded
    Observable<RawDataRsp> listTimeline(
            @Field("min_id") long min_id,
            @Field("max_id") long max_id,
            @Field("count") int count
    );

    @POST("feeds/unDeclare")
    @FormUrlEncoded
    Observable<CommonRsp<FeedUnLikeParams>> undeclareFeed(
            @Field("feed_id") long feed_id);

    /**
     * Sends uid with min_id, max_id and count. The result type RspFeedsParams differs from the
     * records wrapper used by the paged feed lists.
     */
    @POST("feeds/user_feeds")
    @FormUrlEncoded
    Observable<CommonRsp<RspFeedsParams>> listUserFeedTimeline(
            @Field("uid") long uid,
            @Field("min_id") long minId,
            @Field("max_id") long maxId,
            @Field("count") int count
    );

    /**
     * uid is sent alongside theme_id, and the Theme comes back under a string key.
     */
    @POST("feeds/theme_detail")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Theme>>> fetchThemeDetail(
            @Field("uid") long uid,
            @Field("theme_id") long theme_id
    );

    /**
     * One request carries every kind of content: text, images, video, voice, vote, location,
     * subjects, link and theme. img_ids, subject_ids, subject_names, vote and poi_id are strings
     * the caller serialises, and any that are null are dropped. The long and int fields are always
     * sent, so unused media ids still appear with whatever value was passed. is_anonymous is an
     * int flag rather than a boolean.
     */
    @POST("feeds/publish")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Feed>>> publishFeed(
            @Field("type") int type,
            @Field("title") String title,
            @Field("text") String text,
            @Field("img_ids") String img_ids,
            @Field("video_id") long video_id,
            @Field("voice_id") long voice_id,
            @Field("vote") String vote,
            @Field("poi_id") String poi_id,
            @Field("subject_ids") String subject_ids,
            @Field("subject_names") String subject_names,
            @Field("link_id") long link_id,
            @Field("is_anonymous") int is_anonymous,
            @Field("background_id") int background_id,
            @Field("theme_id") long theme_id

    );

    /**
     * option_ids is one string, so a multi-choice vote joins several option ids into it. The
     * updated feed returns under a string key.
     */
    @POST("feeds/vote")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Feed>>> voteFeed(
            @Field("space_id") long spaceId,
            @Field("channel_id") long channelId,
            @Field("vote_id") long voteId,
            @Field("feed_id") long feedId,
            @Field("option_ids") String optionIds
    );

    /**
     * Pages through members tied to option_id within vote_id. The items are SpaceMember, the same
     * model the space member lists use.
     */
    @POST("feeds/vote_users")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listVoteUsers(
            @Field("space_id") long spaceId,
            @Field("vote_id") long voteId,
            @Field("option_id") long optionId,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    /**
     * Sends only feed_id. The space and channel ids that deleteFeed and voteFeed carry are not
     * sent here.
     */
    @POST("feeds/like")
    @FormUrlEncoded
    Observable<CommonRsp<FeedLikeParams>> likeFeed(
            @Field("feed_id") long feed_id);

    @POST("feeds/unlike")
    @FormUrlEncoded
    Observable<CommonRsp<FeedUnLikeParams>> unlikeFeed(
            @Field("feed_id") long feed_id);

    /**
     * Returns User items, whereas the vote user list returns SpaceMember.
     */
    @POST("feeds/like_list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> listLikers(
            @Field("feed_id") long feed_id,
            @Field("page") int page,
            @Field("page_size") int page_size);

    /**
     * Sends only the feed id, and the reply is the raw CommonRsp with no typed data.
     */
    @POST("feeds/disinterest")
    @FormUrlEncoded
    Observable<CommonRsp> markFeedDisinterest(
            @Field("feed_id") long feed_id
    );

    /**
     * space_id and channel_id are sent with feed_id. Being primitives, they are present even when
     * the caller has no meaningful value for them.
     */
    @POST("feeds/delete")
    @FormUrlEncoded
    Observable<CommonRsp> deleteFeed(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("feed_id") long feed_id
    );

    /**
     * type is an int code sent with the ids. unstickFeed takes the same four fields in the same
     * order, so a stick can be reversed with identical arguments.
     */
    @POST("feeds/stick")
    @FormUrlEncoded
    Observable<CommonRsp> stickFeed(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("feed_id") long feed_id,
            @Field("type") int type);

    @POST("feeds/unstick")
    @FormUrlEncoded
    Observable<CommonRsp> unstickFeed(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("feed_id") long feed_id,
            @Field("type") int type);

    /**
     * feeds/list_subjects is also reached by listSubjectsByType. This variant sends name and no
     * type field, so the two requests differ by which field is present.
     */
    @POST("feeds/list_subjects")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Subject>>> listSubjectsByName(
            @Field("name") String name,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * The Java parameter is feedId, but the form field is named id. The wire name comes from the
     * annotation, not from the parameter name.
     */
    @POST("feeds/create_theme")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Theme>>> createTheme(
            @Field("name") String name,
            @Field("id") long feedId
    );

    /**
     * The reply is a map of strings. Callers look up the key they need, and a missing key yields
     * null.
     */
    @POST("feeds/update_theme_banner")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, String>>> updateThemeBanner(
            @Field("theme_id") long themeId,
            @Field("banner_id") long bannerId
    );

    /**
     * Takes no arguments, and the icons come back as lists under string keys.
     */
    @POST("feeds/theme_icons")
    Observable<CommonRsp<Map<String, List<ThemeIcon>>>> fetchThemeIcons();

    @POST("feeds/my_list_subjects")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Subject>>> listMySubjects(
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Takes no arguments and returns lists of Theme keyed by string, the same map-of-lists shape
     * as the icon call.
     */
    @POST("feeds/select_theme")
    Observable<CommonRsp<Map<String, List<Theme>>>> fetchSelectableThemes();

    @POST("feeds/subject_feed")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Feed>>> fetchSubjectFeed(@Field("subject_id") long subjectId);

    /**
     * Ranks come back as SubjectBonusRank records, paged like the other list calls.
     */
    @POST("feeds/subject_bonus")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SubjectBonusRank>>> listSubjectBonus(
            @Field("subject_id") long subjectId,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * bonus is a float and is sent as its Java string form, so 1.5f becomes 1.5. expire_time and
     * bonus_rank_limit are longs and, like the other primitives, are always in the body.
     */
    @POST("feeds/create_subject")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Feed>>> createSubject(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("name") String name,
            @Field("description") String description,
            @Field("banner_img_id") long banner_img_id,
            @Field("bonus") float bonus,
            @Field("expire_time") long expire_time,
            @Field("type") int type,
            @Field("bonus_rank_limit") long bonus_rank_limit
    );

    @POST("feeds/subject_detail")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Subject>>> fetchSubjectDetail(@Field("subject_id") long subjectId);

    /**
     * Takes no arguments, so there is no paging, and the subjects arrive as lists under string
     * keys.
     */
    @POST("feeds/list_subjects_latest_hot")
    Observable<CommonRsp<Map<String, List<Subject>>>> fetchHotSubjects();

    /**
     * positions is one caller-built string giving the new order. modifySpacePositions,
     * modifyChannelPositions and modifyRolePositions also take their order as a single string.
     */
    @POST("feeds/modify_subject_positions")
    @FormUrlEncoded
    Observable<CommonRsp> modifySubjectPositions(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("positions") String positions
    );

    /**
     * Shares feeds/list_subjects with listSubjectsByName and sends type instead of name. type is
     * an int and is always present.
     */
    @POST("feeds/list_subjects")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Subject>>> listSubjectsByType(
            @Field("type") int type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("feeds/detail_6sub_comments")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Feed>>> fetchFeedDetailWithSubComments(@Field("feed_id") long feedId);

    /**
     * search backs two methods with identical fields. searchSpaces parses items as Space and
     * searchFeeds parses them as Feed, so the type value passed must match the model expected, or
     * the parsed items will lack the fields the caller reads.
     */
    @POST("search")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Space>>> searchSpaces(
            @Field("type") int type,
            @Field("keyword") String keyword,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("search")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> searchFeeds(
            @Field("type") int type,
            @Field("keyword") String keyword,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * GifData is also the reply of fetchImage, so collected stickers and fetched images share one
     * model.
     */
    @POST("stickers/list_collects")
    Observable<CommonRsp<GifData>> fetchCollectedStickers();

    /**
     * img_ids is a caller-joined id list. The add, delete and top sticker calls all use this
     * single-string shape.
     */
    @POST("stickers/delete_collects")
    @FormUrlEncoded
    Observable<CommonRsp> deleteStickers(
            @Field("img_ids") String img_ids
    );

    @POST("stickers/top_collects")
    @FormUrlEncoded
    Observable<CommonRsp> topCollectStickers(
            @Field("img_ids") String img_ids
    );

    @POST("stickers/add_collects")
    @FormUrlEncoded
    Observable<CommonRsp> addStickers(
            @Field("img_ids") String img_ids
    );

    /**
     * Every task call is scoped by space_id, and the task_type integers used below are defined by
     * the server.
     */
    @POST("task/list_regular_tasks")
    @FormUrlEncoded
    Observable<CommonRsp<RspRTaskListParams>> listRegularTasks(
            @Field("space_id") long space_id
    );

    @POST("task/list_my_tasks")
    @FormUrlEncoded
    Observable<CommonRsp<RspTaskParams>> listMyTasks(
            @Field("space_id") long space_id
    );

    /**
     * task_id, img_id, video_id and voice_id are primitives and always in the body. begin_time and
     * end_time are strings whose format the caller chooses, and receiver_role_ids is a
     * caller-joined list. The reply's data is parsed as an untyped Object.
     */
    @POST("task/save_special_task")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> saveSpecialTask(
            @Field("space_id") long space_id,
            @Field("title") String title,
            @Field("description") String description,
            @Field("receiver_role_ids") String receiver_role_ids,
            @Field("begin_time") String begin_time,
            @Field("end_time") String end_time,
            @Field("img_id") long img_id,
            @Field("video_id") long video_id,
            @Field("voice_id") long voice_id,
            @Field("task_id") long task_id
    );

    @POST("task/del_special_task")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> deleteSpecialTask(
            @Field("space_id") long space_id,
            @Field("task_id") long task_id
    );

    @POST("task/complete_special_task")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> completeSpecialTask(
            @Field("space_id") long space_id,
            @Field("task_id") long task_id
    );

    @POST("task/receive_role")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> receiveRoleTask(
            @Field("space_id") long space_id,
            @Field("task_type") int task_type,
            @Field("role_id") long role_id
    );

    /**
     * Sends the same fields as fetchRegularTaskDetail and parses the same RspRTaskDetail type,
     * differing only in path.
     */
    @POST("task/list_roles_setting")
    @FormUrlEncoded
    Observable<CommonRsp<RspRTaskDetail>> listRolesSettings(
            @Field("space_id") long space_id,
            @Field("task_type") int task_type
    );

    @POST("task/detail_regular_task")
    @FormUrlEncoded
    Observable<CommonRsp<RspRTaskDetail>> fetchRegularTaskDetail(
            @Field("space_id") long space_id,
            @Field("task_type") int task_type
    );

    /**
     * Takes space_id alone and parses RspRTaskDetailSign, a different model from the regular task
     * detail.
     */
    @POST("task/detail_sign_task")
    @FormUrlEncoded
    Observable<CommonRsp<RspRTaskDetailSign>> fetchSignTaskDetail(
            @Field("space_id") long space_id
    );

    /**
     * The SpecialTask comes back under a string key rather than as the data itself.
     */
    @POST("task/detail_special_task")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, SpecialTask>>> fetchSpecialTaskDetail(
            @Field("space_id") long space_id,
            @Field("task_id") long task_id
    );

    @POST("task/remove_regular_task")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> removeRegularTask(
            @Field("space_id") long space_id,
            @Field("task_type") int task_type
    );

    @POST("task/sel_regular_task")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> selectRegularTask(
            @Field("space_id") long space_id,
            @Field("task_type") int task_type
    );

    /**
     * settings is a single caller-serialised string, and the interface neither builds nor checks
     * it.
     */
    @POST("task/edit_roles_setting")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> editRolesSetting(
            @Field("space_id") long space_id,
            @Field("task_type") int task_type,
            @Field("settings") String settings
    );

    /**
     * Past special tasks are paged with page and page_size, and the items are SpecialTask.
     */
    @POST("task/list_previous_tasks")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpecialTask>>> listPreviousTasks(
            @Field("space_id") long space_id,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("task/sign")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> signTask(
            @Field("space_id") long space_id
    );

    /**
     * Mixes a cate filter with min_id and max_id bounds and a count. markActivitiesRead takes the
     * same space_id and cate pair.
     */
    @POST("activities/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspUserActivitiesParams>> listActivities(
            @Field("space_id") long space_id,
            @Field("cate") int cate,
            @Field("min_id") long min_id,
            @Field("max_id") long max_id,
            @Field("count") int count
    );

    @POST("activities/read")
    @FormUrlEncoded
    Observable<CommonRsp> markActivitiesRead(
            @Field("space_id") long space_id,
            @Field("cate") int cate
    );

    /**
     * Takes no arguments and returns a string-to-string map.
     */
    @POST("activities/latest")
    Observable<CommonRsp<Map<String, String>>> fetchLatestActivities();

    /**
     * The members returned are SpaceMember records, paged like the member lists.
     */
    @POST("activities/detail")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> fetchActivityDetail(
            @Field("space_id") long space_id,
            @Field("activity_id") long activity_id,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Returns CreateSpaceParams, the same type that createInvite returns.
     */
    @POST("spaces/create")
    @FormUrlEncoded
    Observable<CommonRsp<CreateSpaceParams>> createSpace(
            @Field("name") String name,
            @Field("cover_img_id") long coverImgId,
            @Field("description") String description
    );

    /**
     * spaces/edit is shared with editWelcomeMessage. This variant sends name, both image ids and
     * description but no welcome_msg, while that one sends only space_id and welcome_msg, so each
     * request carries only its own fields.
     */
    @POST("spaces/edit")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceParams>> editSpace(
            @Field("space_id") long spaceId,
            @Field("name") String name,
            @Field("cover_img_id") long coverImgId,
            @Field("background_img_id") long backgroundImgId,
            @Field("description") String description
    );

    /**
     * CircleJoinParams is also the reply of the invite and join calls, so space detail, invite
     * lookups and joins share one model.
     */
    @POST("spaces/detail")
    @FormUrlEncoded
    Observable<CommonRsp<CircleJoinParams>> fetchSpaceDetail(@Field("space_id") long spaceId);

    @POST("spaces/stats")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceStatsParams>> fetchSpaceStats(@Field("space_id") long spaceId);

    /**
     * Takes no arguments, so the server picks which spaces to list without any paging fields.
     */
    @POST("spaces/list")
    Observable<CommonRsp<SpaceListParams>> listSpaces();

    @POST("spaces/quit")
    @FormUrlEncoded
    Observable<CommonRsp> quitSpace(@Field("space_id") long spaceId);

    @POST("spaces/create_invite")
    @FormUrlEncoded
    Observable<CommonRsp<CreateSpaceParams>> createInvite(@Field("space_id") long spaceId);

    /**
     * Three calls send only invite_code and parse CircleJoinParams, differing in path alone. A
     * caller can check a code, read the space behind it and join with the same string.
     */
    @POST("spaces/check_invite_code")
    @FormUrlEncoded
    Observable<CommonRsp<CircleJoinParams>> checkInviteCode(@Field("invite_code") String inviteCode);

    @POST("spaces/invite_space_info")
    @FormUrlEncoded
    Observable<CommonRsp<CircleJoinParams>> fetchInviteSpaceInfo(@Field("invite_code") String inviteCode);

    @POST("spaces/join")
    @FormUrlEncoded
    Observable<CommonRsp<CircleJoinParams>> joinSpaceByInvite(@Field("invite_code") String inviteCode);

    /**
     * Unlike the other position calls, no space_id is sent, only the positions string.
     */
    @POST("spaces/modify_positions")
    @FormUrlEncoded
    Observable<CommonRsp> modifySpacePositions(
            @Field("positions") String positions
    );

    @POST("spaces/edit")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceParams>> editWelcomeMessage(
            @Field("space_id") long spaceId, @Field("welcome_msg") String msg
    );

    @POST("spaces/dismiss")
    @FormUrlEncoded
    Observable<CommonRsp> dismissSpace(@Field("space_id") long spaceId);

    /**
     * is_private is an int flag and parent_id a long, and both are always sent. A channel with no
     * parent still carries some parent_id value.
     */
    @POST("channels/create")
    @FormUrlEncoded
    Observable<CommonRsp<Channel>> createChannel(
            @Field("space_id") long space_id,
            @Field("name") String name,
            @Field("type") int type,
            @Field("parent_id") long parent_id,
            @Field("is_private") int is_private
    );

    @POST("channels/delete")
    @FormUrlEncoded
    Observable<CommonRsp> deleteChannel(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id
    );

    /**
     * Parses SpaceRoleParams, the same model fetchSpaceRoles and the member role calls use.
     */
    @POST("channels/roles")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceRoleParams>> fetchChannelRoles(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id
    );

    @POST("channels/detail")
    @FormUrlEncoded
    Observable<CommonRsp<ChannelParams>> fetchChannelDetail(@Field("channel_id") long channelId);

    /**
     * channels/edit has two shapes. This one sends name with is_private, while editChannelPrivacy
     * leaves name out.
     */
    @POST("channels/edit")
    @FormUrlEncoded
    Observable<CommonRsp<ChannelParams>> editChannel(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("name") String name,
            @Field("is_private") int is_private
    );

    @POST("channels/edit")
    @FormUrlEncoded
    Observable<CommonRsp<ChannelParams>> editChannelPrivacy(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("is_private") int is_private
    );

    /**
     * searchChannelMembers adds nick_name on the same path. A null nick_name drops that field and
     * makes the search identical to this plain listing.
     */
    @POST("channels/members")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listChannelMembers(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("channels/members")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> searchChannelMembers(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("nick_name") String nick_name,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * id selects which announcement to read within the channel. addChannelAnnouncement returns the
     * same ChannelAnnouncementParams type.
     */
    @POST("channels/announce_detail")
    @FormUrlEncoded
    Observable<CommonRsp<ChannelAnnouncementParams>> fetchChannelAnnouncement(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("id") long id
    );

    @POST("channels/add_announce")
    @FormUrlEncoded
    Observable<CommonRsp<ChannelAnnouncementParams>> addChannelAnnouncement(
            @Field("space_id") long space_id,
            @Field("channel_id") long channel_id,
            @Field("content") String content
    );

    /**
     * parent_channel_id scopes the reorder, so positions applies within one parent.
     */
    @POST("channels/modify_positions")
    @FormUrlEncoded
    Observable<CommonRsp> modifyChannelPositions(
            @Field("space_id") long space_id,
            @Field("parent_channel_id") long parent_channel_id,
            @Field("positions") String positions
    );

    /**
     * opt is the only switch sent, an int whose meaning the server defines. The reply is the
     * channel's ChannelParams.
     */
    @POST("channels/disable_notify")
    @FormUrlEncoded
    Observable<CommonRsp<ChannelParams>> setChannelNotify(
            @Field("channel_id") long channel_id,
            @Field("opt") int opt
    );

    /**
     * Takes no arguments, and the match data comes back in a single MatchData object.
     */
    @POST("match/search")
    Observable<CommonRsp<MatchData>> fetchMatchData();

    /**
     * bypassMatch and dissolveMatch each send only a uid and return the raw wrapper.
     */
    @POST("match/bypass")
    @FormUrlEncoded
    Observable<CommonRsp> bypassMatch(@Field("uid") long uid);

    @POST("match/dissolve")
    @FormUrlEncoded
    Observable<CommonRsp> dissolveMatch(@Field("uid") long uid);

    /**
     * Returns a map of Boolean. A missing key yields null, which throws if it is unboxed to
     * boolean.
     */
    @POST("match/like")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Boolean>>> likeMatch(@Field("uid") long uid);

    /**
     * Groups are paged with page and page_size, and the items are LikeMeDataGroup.
     */
    @POST("match/like_list_group")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<LikeMeDataGroup>>> listLikeGroups(
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * location is one string, and the caller decides how coordinates are joined into it.
     * editProfileFilter, fetchAreaFromLocation and the poi calls also take location as a single
     * string.
     */
    @POST("match/update_location")
    @FormUrlEncoded
    Observable<CommonRsp> updateMatchLocation(@Field("location") String location);

    /**
     * profile/edit is reached by four methods, each sending one field group: tag_ids, photo_ids,
     * occupation, or college. Each request carries only that group, and all of them return the
     * updated User.
     */
    @POST("profile/edit")
    @FormUrlEncoded
    Observable<CommonRsp<User>> editTags(
            @Field("tag_ids") String tagIds
    );

    @POST("profile/edit")
    @FormUrlEncoded
    Observable<CommonRsp<User>> editPhotos(
            @Field("photo_ids") String photoIds
    );

    /**
     * Both occupation_id and occupation_name go up. A null name is dropped, while the id, a long,
     * is always sent.
     */
    @POST("profile/edit")
    @FormUrlEncoded
    Observable<CommonRsp<User>> editOccupation(
            @Field("occupation_id") long occupation_id,
            @Field("occupation_name") String occupation_name
    );

    @POST("profile/occupation_list")
    Observable<CommonRsp<OccupationPage>> fetchOccupations();

    @POST("profile/edit")
    @FormUrlEncoded
    Observable<CommonRsp<User>> editCollege(
            @Field("college_id") long collegeId
    );

    /**
     * keyword comes after paging in the body. A null keyword drops it, leaving the plain page
     * request.
     */
    @POST("profile/college_list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<College>>> listColleges(
            @Field("page") int page,
            @Field("page_size") int page_size,
            @Field("keyword") String keyword
    );

    /**
     * All filter values go up in one request. min_age and max_age are passed through unchanged, so
     * the interface itself applies no range check to them.
     */
    @POST("profile/edit_filter")
    @FormUrlEncoded
    Observable<CommonRsp<UserFilterData>> editProfileFilter(
            @Field("gender") int gender,
            @Field("location") String location,
            @Field("distance") int distance,
            @Field("min_age") int min_age,
            @Field("max_age") int max_age
    );

    @POST("profile/to_black")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Integer>>> blockProfile(@Field("target_uid") long targetUid);

    @POST("profile/black_list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> listBlackList(
            @Field("page") int page, @Field("page_size") int pageSize
    );

    /**
     * Takes a caller-joined string of uids, whereas removeFromBlackList takes a single long.
     */
    @POST("profile/batch_remove_black")
    @FormUrlEncoded
    Observable<CommonRsp> batchRemoveFromBlackList(@Field("target_uids") String targetUids);

    @POST("profile/tag_list")
    Observable<CommonRsp<TagPage>> fetchTagList();

    @POST("profile/remove_black")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Integer>>> removeFromBlackList(@Field("target_uid") long targetUid);

    /**
     * The Area comes back under a string key.
     */
    @POST("profile/get_area_from_location")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Area>>> fetchAreaFromLocation(@Field("location") String location);

    @POST("profile/my_filter")
    Observable<CommonRsp<UserFilterData>> fetchMyFilter();

    /**
     * Has no fields, so it sends an empty-bodied POST and reads only the wrapper.
     */
    @POST("profile/online")
    Observable<CommonRsp> setOnline();

    /**
     * report_spam has three shapes, told apart by their ids: target_uid alone, feed_id, or
     * target_uid with chat_id. type and reason go with each.
     */
    @POST("report_spam")
    @FormUrlEncoded
    Observable<CommonRsp> reportSpam(
            @Field("target_uid") long target_uid,
            @Field("type") int type,
            @Field("reason") String reason);

    @POST("report_spam")
    @FormUrlEncoded
    Observable<CommonRsp> reportFeedSpam(
            @Field("feed_id") long feed_id,
            @Field("type") int type,
            @Field("reason") String reason
    );

    @POST("report_spam")
    @FormUrlEncoded
    Observable<CommonRsp> reportChatSpam(
            @Field("target_uid") long target_uid,
            @Field("chat_id") long chat_id,
            @Field("type") int type,
            @Field("reason") String reason
    );

    /**
     * report_spam_detail lists reasons for either a user or a feed within space_id. The two calls
     * differ only in whether target_uid or feed_id is sent.
     */
    @POST("report_spam_detail")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<ReportReason>>> listUserReportReasons(
            @Field("space_id") long space_id,
            @Field("target_uid") long target_uid
    );

    @POST("report_spam_detail")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<ReportReason>>> listFeedReportReasons(
            @Field("space_id") long space_id,
            @Field("feed_id") long feed_id
    );

    /**
     * show_follow is an int flag. fetchPrivacySettings returns the settings as a string-keyed
     * Integer map.
     */
    @POST("setting/edit_privacy")
    @FormUrlEncoded
    Observable<CommonRsp> editPrivacy(@Field("show_follow") int show_follow);

    @POST("setting/privacy")
    Observable<CommonRsp<Map<String, Integer>>> fetchPrivacySettings();

    /**
     * Sends a url to upload/fetch_image and parses GifData, like the sticker list. The url is
     * form-escaped in the body.
     */
    @POST("upload/fetch_image")
    @FormUrlEncoded
    Observable<CommonRsp<GifData>> fetchImage(@Field("url") String url);

    /**
     * members/list backs four methods: a nick_name search, a search by role_id, and two that send
     * only space_id and paging. A null nick_name drops the field, so searchMembers with null sends
     * exactly what listMembers sends.
     */
    @POST("members/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> searchMembers(
            @Field("space_id") long spaceId,
            @Field("nick_name") String nickName,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    /**
     * role_id is a long and always present, so this variant always carries a role filter.
     */
    @POST("members/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> searchMembersByRole(
            @Field("space_id") long spaceId,
            @Field("nick_name") String nickName,
            @Field("role_id") long roleId,
            @Field("page") int page,
            @Field("page_size") int pageSize
    );

    @POST("members/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listMembers(
            @Field("space_id") long spaceId,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Same fields as listMembers, on the list_latest path.
     */
    @POST("members/list_latest")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listLatestMembers(
            @Field("space_id") long spaceId,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("members/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listAllMembers(
            @Field("space_id") long spaceId,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Selects members by role_id with plain paging, and sends no nick_name filter.
     */
    @POST("members/role_members")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listRoleMembers(
            @Field("space_id") long spaceId,
            @Field("role_id") long roleId,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("members/list_managers")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listManagers(
            @Field("space_id") long spaceId,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * nick_name and notify_disable go up together, so a call meant to change only one of them
     * still has to pass a value for the int flag.
     */
    @POST("members/edit")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceMemberParam>> editMember(
            @Field("space_id") long spaceId,
            @Field("nick_name") String nickName,
            @Field("notify_disable") int notifyDisable
    );

    @POST("members/delete")
    @FormUrlEncoded
    Observable<CommonRsp> deleteMember(
            @Field("space_id") long spaceId,
            @Field("uid") long uid
    );

    /**
     * uids is a caller-joined list, unlike the single long uid of deleteMember.
     */
    @POST("members/batch_delete")
    @FormUrlEncoded
    Observable<CommonRsp> batchDeleteMembers(
            @Field("space_id") long spaceId,
            @Field("uids") String uids
    );

    /**
     * grant_role_ids and revoke_role_ids are separate caller-joined lists, and a null list is
     * dropped. permissions is a single long, and scope_id is always sent.
     */
    @POST("permission/operate_roles")
    @FormUrlEncoded
    Observable<CommonRsp> operateRolePermissions(
            @Field("space_id") long space_id,
            @Field("scope_id") long scope_id,
            @Field("grant_role_ids") String grant_role_ids,
            @Field("revoke_role_ids") String revoke_role_ids,
            @Field("permissions") long permissions
    );

    /**
     * role/space_roles is read through two methods with the same space_id field but different
     * models: SpaceRoleParams here and RspSpaceRolesParams in listSpaceRoleParams. Each parses the
     * same reply its own way.
     */
    @POST("role/space_roles")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceRoleParams>> fetchSpaceRoles(@Field("space_id") long spaceId);

    @POST("role/space_roles")
    @FormUrlEncoded
    Observable<CommonRsp<RspSpaceRolesParams>> listSpaceRoleParams(@Field("space_id") long spaceId);

    /**
     * name and emoji are strings. A null emoji is dropped from the body, leaving space_id and
     * name.
     */
    @POST("role/create")
    @FormUrlEncoded
    Observable<CommonRsp> createRole(
            @Field("space_id") long spaceId,
            @Field("name") String name,
            @Field("emoji") String emoji
    );

    @POST("role/delete")
    @FormUrlEncoded
    Observable<CommonRsp> deleteRole(
            @Field("space_id") long space_id,
            @Field("role_id") long role_id
    );

    /**
     * removeMembersFromRole sends the same path and fields as this method.
     */
    @POST("role/remove_members")
    @FormUrlEncoded
    Observable<CommonRsp> removeRoleMembers(
            @Field("space_id") long space_id,
            @Field("role_id") long role_id,
            @Field("member_ids") String member_ids
    );

    @POST("role/remove_members")
    @FormUrlEncoded
    Observable<CommonRsp> removeMembersFromRole(
            @Field("space_id") long space_id,
            @Field("role_id") long role_id,
            @Field("member_ids") String member_ids
    );

    /** Sets the role's members to exactly member_ids (a comma-joined list). */
    @POST("role/update_members")
    @FormUrlEncoded
    Observable<CommonRsp> updateRoleMembers(
            @Field("space_id") long space_id,
            @Field("role_id") long role_id,
            @Field("member_ids") String member_ids
    );

    /**
     * member_ids is a caller-joined list, as in the remove and update calls, and the three differ
     * only in path.
     */
    @POST("role/add_members")
    @FormUrlEncoded
    Observable<CommonRsp> addRoleMembers(
            @Field("space_id") long space_id,
            @Field("role_id") long role_id,
            @Field("member_ids") String member_ids
    );

    /**
     * name and emoji go up together, and the reply is a RoleParams model.
     */
    @POST("role/modify_info")
    @FormUrlEncoded
    Observable<CommonRsp<RoleParams>> modifyRoleInfo(
            @Field("space_id") long space_id,
            @Field("role_id") long role_id,
            @Field("name") String name,
            @Field("emoji") String emoji
    );

    @POST("role/modify_position")
    @FormUrlEncoded
    Observable<CommonRsp> modifyRolePositions(
            @Field("space_id") long space_id,
            @Field("positions") String positions
    );

    /**
     * all_role is a Java boolean, so it goes out as the text true or false.
     */
    @POST("role/member_roles")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceRoleParams>> fetchMemberRoles(
            @Field("space_id") long space_id,
            @Field("member_id") long member_id,
            @Field("all_role") boolean all_role
    );

    /**
     * Additions and removals travel in one request as two lists. A null list drops its field, so a
     * call can carry only adds or only removes.
     */
    @POST("role/modify_member_roles")
    @FormUrlEncoded
    Observable<CommonRsp<SpaceRoleParams>> modifyMemberRoles(
            @Field("space_id") long space_id,
            @Field("member_id") long member_id,
            @Field("add_role_ids") String add_role_ids,
            @Field("remove_role_ids") String remove_role_ids
    );

    /**
     * Only page is sent, with no page size. The result type RspPoiParams is shared with
     * fetchNearbyPoi.
     */
    @POST("poi/search")
    @FormUrlEncoded
    Observable<CommonRsp<RspPoiParams>> searchPoi(
            @Field("location") String location,
            @Field("keywords") String keywords,
            @Field("page") int page
    );

    @POST("poi/nearby")
    @FormUrlEncoded
    Observable<CommonRsp<RspPoiParams>> fetchNearbyPoi(@Field("location") String location);

    /**
     * img_ids is a caller-joined string. A null value drops it, so feedback can be sent with
     * content alone.
     */
    @POST("commons/feedback")
    @FormUrlEncoded
    Observable<CommonRsp> sendFeedback(
            @Field("content") String content,
            @Field("img_ids") String img_ids
    );

    /**
     * The reply is the raw CommonRsp, so any result of the check has to be read from the wrapper.
     */
    @POST("commons/check_sensitive_word")
    @FormUrlEncoded
    Observable<CommonRsp> checkSensitiveWord(
            @Field("type") int type,
            @Field("word") String word
    );

    /**
     * circles/list is reached with a topic_id or without one. listMyCircles sends only paging.
     */
    @POST("circles/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Space>>> listTopicCircles(
            @Field("topic_id") long topic_id,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("circles/list")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Space>>> listMyCircles(
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("circles/my_follow")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Space>>> listMyFollowedCircles(
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * exclude_creator is an int flag sent first, and uid comes last, after paging. Retrofit builds
     * the body fields in parameter order.
     */
    @POST("circles/user_follow")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Space>>> listUserFollowedCircles(
            @Field("exclude_creator") int exclude_creator,
            @Field("page") int page,
            @Field("page_size") int page_size,
            @Field("uid") long uid
    );

    /**
     * The circle's subjects come back in CircleSubjectsParams rather than as a paged record list.
     */
    @POST("circles/circle_subjects")
    @FormUrlEncoded
    Observable<CommonRsp<CircleSubjectsParams>> fetchCircleSubjects(@Field("circle_id") long circleId);

    /**
     * listOnlineMembers and listCircleMembers send identical fields and both return User records,
     * differing only in path.
     */
    @POST("circles/online_members")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> listOnlineMembers(
            @Field("circle_id") long circle_id,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    @POST("circles/members")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<User>>> listCircleMembers(
            @Field("circle_id") long circle_id,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * circle_ids is a caller-joined list, and the reply is one CircleJoinParams.
     */
    @POST("circles/batch_join")
    @FormUrlEncoded
    Observable<CommonRsp<CircleJoinParams>> batchJoinCircles(@Field("circle_ids") String circleIds);

    /**
     * A null verify_code leaves only circle_id in the body.
     */
    @POST("circles/join")
    @FormUrlEncoded
    Observable<CommonRsp<CircleJoinParams>> joinCircle(
            @Field("circle_id") long circleId,
            @Field("verify_code") String verifyCode
    );

    @POST("circles/delete_members")
    @FormUrlEncoded
    Observable<CommonRsp> deleteCircleMembers(
            @Field("circle_id") long circleId,
            @Field("uids") String uids
    );

    @POST("circles/quit")
    @FormUrlEncoded
    Observable<CommonRsp> quitCircle(@Field("circle_id") long circleId);

    /**
     * editCircle and createCircle send the same field set except the leading id: circle_id for
     * edits and topic_id for creation. is_private and allow_anonymous are int flags and are always
     * present.
     */
    @POST("circles/edit")
    @FormUrlEncoded
    Observable<CommonRsp> editCircle(
            @Field("circle_id") long circleId,
            @Field("name") String name,
            @Field("cover_img_id") long coverImgId,
            @Field("banner_img_id") long bannerImgId,
            @Field("description") String description,
            @Field("is_private") int is_private,
            @Field("allow_anonymous") int allow_anonymous
    );

    @POST("circles/create")
    @FormUrlEncoded
    Observable<CommonRsp<CircleJoinParams>> createCircle(
            @Field("topic_id") long topicId,
            @Field("name") String name,
            @Field("cover_img_id") long coverImgId,
            @Field("banner_img_id") long bannerImgId,
            @Field("description") String description,
            @Field("is_private") int is_private,
            @Field("allow_anonymous") int allow_anonymous
    );

    /**
     * Takes a uid and returns CirclesParams rather than a paged record list.
     */
    @POST("circles/created_circles")
    @FormUrlEncoded
    Observable<CommonRsp<CirclesParams>> listCreatedCircles(@Field("uid") long uid);

    /**
     * show_online and feed_notify are declared long, so they are sent as integer text and never
     * omitted. A null nick_name is dropped.
     */
    @POST("circles/user_setting")
    @FormUrlEncoded
    Observable<CommonRsp> updateCircleSetting(
            @Field("nick_name") String nickName,
            @Field("circle_id") long circleId,
            @Field("show_online") long showOnline,
            @Field("feed_notify") long feedNotify
    );

    /**
     * type is an int filter sent with circle_id and paging, and the items are Party records.
     */
    @POST("circles/parties")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Party>>> listCircleParties(
            @Field("circle_id") long circle_id,
            @Field("type") int type,
            @Field("page") int page,
            @Field("page_size") int page_size
    );

    /**
     * Takes no arguments, so it goes out with an empty body.
     */
    @POST("topics/list")
    Observable<CommonRsp<TopicsListParams>> fetchTopics();

    /**
     * topic_ids is one caller-joined string, so several topics can be followed in a single
     * request.
     */
    @POST("topics/follow")
    @FormUrlEncoded
    Observable<CommonRsp> followTopics(
            @Field("topic_ids") String topicIds
    );
}
