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

import l.s.b_2;
import l.s.d_2;
import l.s.l_2;

/**
 * Each method pairs a path string with the keyed values it sends. Several paths appear more than
 * once with different key sets, so a change to one path's keys may need repeating in every method
 * that shares it.
 */
public interface ProfileApi {
    @l_2("config")
    @d_2
    Observable<CommonRsp<ConfigRsp>> fetchConfig(@b_2("client_info") String clientInfo);

    /**
     * Both captcha and password are sent on every call. The caller passes whichever one the chosen
     * login mode does not use as an unused value.
     */
    @l_2("login")
    @d_2
    Observable<CommonRsp<CommonLoginData>> login(@b_2("mobile") String mobile,
                                          @b_2("captcha") String captcha,
                                          @b_2("password") String password,
                                          @b_2("client_info") String clientInfo,
                                          @b_2("app_type") int appType, @b_2("ch") String ch);

    /**
     * Shares the "login/sns" path with loginWithSnsOpenId. This variant identifies the account by
     * wx_code alone; the other also sends openid and access_token.
     */
    @l_2("login/sns")
    @d_2
    Observable<CommonRsp<SnsLoginData>> loginWithSns(
            @b_2("account_type") int accountType,
            @b_2("app_type") int appType,
            @b_2("wx_code") String wxCode,
            @b_2("client_info") String clientInfo, @b_2("ch") String ch);

    /**
     * The same path as loginWithSns, with openid and access_token added. Changes to "login/sns"
     * keys must be kept in step across both methods.
     */
    @l_2("login/sns")
    @d_2
    Observable<CommonRsp<SnsLoginData>> loginWithSnsOpenId(
            @b_2("account_type") int accountType,
            @b_2("app_type") int appType,
            @b_2("openid") String openid,
            @b_2("access_token") String accessToken,
            @b_2("wx_code") String wxCode,
            @b_2("client_info") String clientInfo, @b_2("ch") String ch);

    /**
     * Shares "sns/bind" with bindSnsOpenId. This one sends app_type and wx_code; the other sends
     * openid and access_token and no app_type.
     */
    @l_2("sns/bind")
    @d_2
    Observable<CommonRsp<User>> bindSnsAccount(
            @b_2("account_type") int accountType,
            @b_2("app_type") int appType,
            @b_2("wx_code") String wxCode);

    @l_2("sns/bind")
    @d_2
    Observable<CommonRsp<User>> bindSnsOpenId(
            @b_2("account_type") int accountType,
            @b_2("openid") String openid,
            @b_2("access_token") String accessToken);

    @l_2("sns/unbind")
    @d_2
    Observable<CommonRsp> unbindSns(@b_2("account_type") int accountType);

    @l_2("sns/bind_info")
    Observable<CommonRsp<BindInfo>> fetchBindInfo();

    @l_2("qiniu_token")
    Observable<CommonRsp<QiNiuToken>> fetchQiniuToken();

    /**
     * The version string is sent as given. The path itself carries "v110", so the response shape
     * is tied to StampV110, not Stamp.
     */
    @l_2("letter/stamps_v110")
    @d_2
    Observable<CommonRsp<StampV110>> fetchStamps(@b_2("version") String version);

    @l_2("letter/backgrounds")
    Observable<CommonRsp<Map<String, List<Stamp>>>> fetchLetterBackgrounds();

    @l_2("letter/register_letter")
    @d_2
    Observable<CommonRsp<RegistraionLetterRsp>> fetchRegisterLetter(@b_2("id") long id);

    @l_2("letter/writed_registered_today")
    Observable<CommonRsp<RegistraionLetterRsp>> fetchRegisteredToday();

    @l_2("letter/unread_count")
    Observable<CommonRsp<Map<String, Integer>>> fetchUnreadCount();

    @l_2("letter/replied_count_today_v115")
    Observable<CommonRsp<LetterReplyCountData>> fetchRepliedCountToday();

    @l_2("letter/history_chat_title")
    Observable<CommonRsp<LetterNotifyLatestInfo>> fetchHistoryChatTitle();

    @l_2("letter/out_time")
    Observable<CommonRsp<Map<String, Long>>> fetchOutTime();

    @l_2("letter/next_v110")
    @d_2
    Observable<CommonRsp<NextLetterRsp>> fetchNextLetter(@b_2("page_size") int pageSize);

    /**
     * A single endpoint covers text, image and voice letters. img_id and voice_id are always sent,
     * so the caller supplies a neutral id for the kind it is not using.
     */
    @l_2("letter/write")
    @d_2
    Observable<CommonRsp<Letter>> writeLetter(
            @b_2("stamp_id") long stampId,
            @b_2("content") String content,
            @b_2("background_id") long backgroundId,
            @b_2("plate_type") int plateType,

            /* 图片信件参数 */
            @b_2("img_id") long imgId,

            /* 语音信件参数 */
            @b_2("voice_id") long voiceId
    );

    @l_2("letter/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Letter>>> listLetters(
            @b_2("page") int page, @b_2("page_size") int pageSize
    );

    @l_2("letter/my_list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Letter>>> listMyLetters(
            @b_2("page") int page, @b_2("page_size") int pageSize
    );

    @l_2("letter/history_chats")
    @d_2
    Observable<CommonRsp<RspRecordsParams<ChatLetter>>> listHistoryChats(
            @b_2("page") int page, @b_2("page_size") int pageSize
    );

    /**
     * chat_ids is one String, so several ids travel joined in a single value. Its format is set by
     * the caller.
     */
    @l_2("letter/delete_history_chats")
    @d_2
    Observable<CommonRsp> deleteHistoryChats(@b_2("chat_ids") String chatIds);

    @l_2("letter/detail")
    @d_2
    Observable<CommonRsp<RspLetterDetailRecordsParams<Letter>>> fetchLetterDetail(
            @b_2("id") long id,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    /**
     * Despite the plural key "ids", this sends one long, so only a single id fits per call.
     */
    @l_2("letter/list_by_ids")
    @d_2
    Observable<CommonRsp<LetterList>> listLettersByIds(@b_2("ids") long ids);

    @l_2("letter/read")
    @d_2
    Observable<CommonRsp> markLetterRead(@b_2("letter_id") long letterId);

    @l_2("letter/delete")
    @d_2
    Observable<CommonRsp> deleteLetter(@b_2("id") long id);

    @l_2("letter/delete_refuse_reply")
    @d_2
    Observable<CommonRsp> deleteRefusedReplyLetter(@b_2("id") long id);

    /**
     * Shares "letter/reply" with replyLetterWithIcon. The plain form sends no img_id or icon keys
     * at all.
     */
    @l_2("letter/reply")
    @d_2
    Observable<CommonRsp<Letter>> replyLetter(
            @b_2("receiver_uid") long receiverUid,
            @b_2("root_id") long rootId,
            @b_2("content") String content
    );

    /**
     * The same reply path with img_id and icon added. Keep receiver_uid, root_id and content
     * identical in both methods.
     */
    @l_2("letter/reply")
    @d_2
    Observable<CommonRsp<Letter>> replyLetterWithIcon(
            @b_2("receiver_uid") long receiverUid,
            @b_2("root_id") long rootId,
            @b_2("content") String content,
            @b_2("img_id") long img_id,
            @b_2("icon") String icon
    );

    /**
     * Shares "gallery/images" with fetchGalleryImages. This one narrows by cate_id; the other
     * sends nothing.
     */
    @l_2("gallery/images")
    @d_2
    Observable<CommonRsp<StarGalleryRsp>> fetchGalleryImagesByCate(
            @b_2("cate_id") int cateId
    );

    @l_2("gallery/images")
    Observable<CommonRsp<StarGalleryRsp>> fetchGalleryImages();

    @l_2("page_links/info")
    @d_2
    Observable<CommonRsp<Map<String, PageLink>>> fetchPageLinkInfo(@b_2("url") String url);

    /**
     * Every edit* method here posts to "user_info/edit" with exactly one key, so each call changes
     * one field. Only editCover's result is typed as CommonLoginData; the rest use CommonUser.
     */
    @l_2("user_info/edit")
    @d_2
    Observable<CommonRsp<CommonLoginData>> editCover(@b_2("cover_id") long coverId);

    /**
     * avatar_id is a String here, while cover_id and area_id are longs.
     */
    @l_2("user_info/edit")
    @d_2
    Observable<CommonRsp<CommonUser>> editAvatar(@b_2("avatar_id") String avatar_id);

    @l_2("user_info/edit")
    @d_2
    Observable<CommonRsp<CommonUser>> editNickName(@b_2("nick_name") String nick_name);

    @l_2("user_info/edit")
    @d_2
    Observable<CommonRsp<CommonUser>> editSignature(@b_2("signature") String signature);

    @l_2("user_info/edit")
    @d_2
    Observable<CommonRsp<CommonUser>> editArea(@b_2("area_id") long area_id);

    @l_2("user_info/edit")
    @d_2
    Observable<CommonRsp<CommonUser>> editBirthday(@b_2("birthday") String birthday);

    @l_2("user_info/follows")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> listFollows(
            @b_2("uid") long uid,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    @l_2("user_info/followers")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> listFollowers(
            @b_2("uid") long uid,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    @l_2("user_info/search_follows")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> searchFollows(
            @b_2("keyword") String keyword,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    @l_2("user_info/both_follow")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> listMutualFollows(
            @b_2("uid") long uid,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    @l_2("user_info/follow_type_list")
    Observable<CommonRsp<Map<String, Integer>>> fetchFollowTypes();

    @l_2("follow/yes")
    @d_2
    Observable<CommonRsp<Map<String, Integer>>> followUser(@b_2("target_uid") long targetUid);

    @l_2("follow/no")
    @d_2
    Observable<CommonRsp<Map<String, Integer>>> unfollowUser(@b_2("target_uid") long targetUid);

    @l_2("profile/no_more_remind_feed")
    Observable<CommonRsp> disableFeedReminder();

    /**
     * Sub-comments are bounded by min_id and max_id, with count limiting how many come back,
     * rather than by page numbers.
     */
    @l_2("comments/list_6sub_comments")
    @d_2
    Observable<CommonRsp<RspCommentsParams>> listSubComments(
            @b_2("feed_id") long feedId,
            @b_2("min_id") long minId,
            @b_2("max_id") long maxId,
            @b_2("count") int count
    );

    @l_2("comments/add")
    @d_2
    Observable<CommonRsp<Map<String, Comment>>> addComment(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("feed_id") long feed_id,
            @b_2("img_id") long img_id,
            @b_2("content") String content
    );

    @l_2("comments/reply")
    @d_2
    Observable<CommonRsp<Map<String, Comment>>> replyComment(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("feed_id") long feed_id,
            @b_2("reply_cid") long reply_cid,
            @b_2("img_id") long img_id,
            @b_2("content") String content
    );

    @l_2("comments/reply_list")
    @d_2
    Observable<CommonRsp<Map<String, List<Comment>>>> listCommentReplies(
            @b_2("feed_id") long feed_id,
            @b_2("root_cid") long root_cid,
            @b_2("min_id") long min_id,
            @b_2("max_id") long max_id,
            @b_2("count") int count
    );

    @l_2("comments/detail")
    @d_2
    Observable<CommonRsp<Map<String, Comment>>> fetchComment(@b_2("cid") long cid);

    @l_2("comments/delete")
    @d_2
    Observable<CommonRsp<Map<String, Subject>>> deleteComment(@b_2("cid") long cid);

    @l_2("comments/like")
    @d_2
    Observable<CommonRsp> likeComment(@b_2("feed_id") long feed_id, @b_2("cid") long cid);

    @l_2("comments/unlike")
    @d_2
    Observable<CommonRsp> unlikeComment(@b_2("feed_id") long feed_id, @b_2("cid") long cid);

    /**
     * Three methods share "sys_notify/list". This one sends min_id plus page_size.
     */
    @l_2("sys_notify/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<UserSysnotify>>> listSysNotify(
            @b_2("min_id") long min_id,
            @b_2("page_size") int page_size
    );

    /**
     * Sends only max_id, with no page size, so the number returned is whatever the other side
     * chooses.
     */
    @l_2("sys_notify/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<UserSysnotify>>> listSysNotifyBefore(
            @b_2("max_id") long max_id
    );

    /**
     * The page-number form of the same list; it sends neither min_id nor max_id.
     */
    @l_2("sys_notify/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<UserSysnotify>>> listSysNotifyPage(
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("sys_notify/latest_info")
    Observable<CommonRsp<SysNotifyLatestInfo>> fetchSysNotifyLatestInfo();

    @l_2("feeds/feeds_follow")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listFollowFeeds(
            @b_2("min_id") long min_id,
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("feeds/follow_unread_count")
    Observable<CommonRsp<Map<String, Integer>>> fetchFollowUnreadCount();

    @l_2("feeds/feeds_newest")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listNewestFeeds(
            @b_2("min_id") long min_id,
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("feeds/feeds_recommend_v115")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listRecommendFeeds(
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("feeds/liked_feeds")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listLikedFeeds(
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    /**
     * "feeds/feeds" is shared by five methods, and the key set picks the listing. This one scopes
     * by uid.
     */
    @l_2("feeds/feeds")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listUserFeeds(
            @b_2("min_id") long min_id,
            @b_2("uid") long uid,
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    /**
     * The same subject query as listSubjectFeeds, but the body comes back as RawDataRsp and is
     * left unparsed into Feed records.
     */
    @l_2("feeds/feeds")
    @d_2
    Observable<RawDataRsp> listRawSubjectFeeds(
            @b_2("subject_id") long subject_id,
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );


    /**
     * Typed twin of listRawSubjectFeeds. The keys must stay identical so that both return the same
     * listing.
     */
    @l_2("feeds/feeds")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listSubjectFeeds(
            @b_2("subject_id") long subject_id,
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    /**
     * Scopes by theme_id and uid together. listThemeFeedsSorted drops uid.
     */
    @l_2("feeds/feeds")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listThemeFeeds(
            @b_2("min_id") long min_id,
            @b_2("theme_id") long theme_id,
            @b_2("uid") long uid,
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("feeds/feeds")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> listThemeFeedsSorted(
            @b_2("min_id") long min_id,
            @b_2("theme_id") long theme_id,
            @b_2("sort_type") int sort_type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("feeds/declare")
    @d_2
    Observable<CommonRsp<FeedLikeParams>> declareFeed(
            @b_2("feed_id") long feed_id, @b_2("type") int type);

    /**
     * A timeline window bounded by min_id and max_id with a count, returned as RawDataRsp rather
     * than typed records.
     */
    @l_2("feeds/timeline")
    @d_2
    Observable<RawDataRsp> listTimeline(
            @b_2("min_id") long min_id,
            @b_2("max_id") long max_id,
            @b_2("count") int count
    );

    /**
     * The path uses camel case "unDeclare", unlike the snake case of its neighbours, so it must be
     * kept exactly as written.
     */
    @l_2("feeds/unDeclare")
    @d_2
    Observable<CommonRsp<FeedUnLikeParams>> undeclareFeed(
            @b_2("feed_id") long feed_id);

    @l_2("feeds/user_feeds")
    @d_2
    Observable<CommonRsp<RspFeedsParams>> listUserFeedTimeline(
            @b_2("uid") long uid,
            @b_2("min_id") long minId,
            @b_2("max_id") long maxId,
            @b_2("count") int count
    );

    @l_2("feeds/theme_detail")
    @d_2
    Observable<CommonRsp<Map<String, Theme>>> fetchThemeDetail(
            @b_2("uid") long uid,
            @b_2("theme_id") long theme_id
    );

    /**
     * Every content kind shares one publish call, and all fourteen keys are always sent. img_ids,
     * subject_ids and subject_names are joined Strings, and is_anonymous is an int flag.
     */
    @l_2("feeds/publish")
    @d_2
    Observable<CommonRsp<Map<String, Feed>>> publishFeed(
            @b_2("type") int type,
            @b_2("title") String title,
            @b_2("text") String text,
            @b_2("img_ids") String img_ids,
            @b_2("video_id") long video_id,
            @b_2("voice_id") long voice_id,
            @b_2("vote") String vote,
            @b_2("poi_id") String poi_id,
            @b_2("subject_ids") String subject_ids,
            @b_2("subject_names") String subject_names,
            @b_2("link_id") long link_id,
            @b_2("is_anonymous") int is_anonymous,
            @b_2("background_id") int background_id,
            @b_2("theme_id") long theme_id

    );

    /**
     * option_ids is one String, so multiple choices are joined into it.
     */
    @l_2("feeds/vote")
    @d_2
    Observable<CommonRsp<Map<String, Feed>>> voteFeed(
            @b_2("space_id") long spaceId,
            @b_2("channel_id") long channelId,
            @b_2("vote_id") long voteId,
            @b_2("feed_id") long feedId,
            @b_2("option_ids") String optionIds
    );

    @l_2("feeds/vote_users")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listVoteUsers(
            @b_2("space_id") long spaceId,
            @b_2("vote_id") long voteId,
            @b_2("option_id") long optionId,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    @l_2("feeds/like")
    @d_2
    Observable<CommonRsp<FeedLikeParams>> likeFeed(
            @b_2("feed_id") long feed_id);

    @l_2("feeds/unlike")
    @d_2
    Observable<CommonRsp<FeedUnLikeParams>> unlikeFeed(
            @b_2("feed_id") long feed_id);

    @l_2("feeds/like_list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> listLikers(
            @b_2("feed_id") long feed_id,
            @b_2("page") int page,
            @b_2("page_size") int page_size);

    @l_2("feeds/disinterest")
    @d_2
    Observable<CommonRsp> markFeedDisinterest(
            @b_2("feed_id") long feed_id
    );

    @l_2("feeds/delete")
    @d_2
    Observable<CommonRsp> deleteFeed(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("feed_id") long feed_id
    );

    @l_2("feeds/stick")
    @d_2
    Observable<CommonRsp> stickFeed(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("feed_id") long feed_id,
            @b_2("type") int type);

    @l_2("feeds/unstick")
    @d_2
    Observable<CommonRsp> unstickFeed(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("feed_id") long feed_id,
            @b_2("type") int type);

    /**
     * Shares "feeds/list_subjects" with listSubjectsByType. Searching by name and filtering by
     * type are separate methods; each sends only its own key.
     */
    @l_2("feeds/list_subjects")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Subject>>> listSubjectsByName(
            @b_2("name") String name,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    /**
     * The Java parameter is called feedId, but it is sent under the key "id".
     */
    @l_2("feeds/create_theme")
    @d_2
    Observable<CommonRsp<Map<String, Theme>>> createTheme(
            @b_2("name") String name,
            @b_2("id") long feedId
    );

    @l_2("feeds/update_theme_banner")
    @d_2
    Observable<CommonRsp<Map<String, String>>> updateThemeBanner(
            @b_2("theme_id") long themeId,
            @b_2("banner_id") long bannerId
    );

    @l_2("feeds/theme_icons")
    Observable<CommonRsp<Map<String, List<ThemeIcon>>>> fetchThemeIcons();

    @l_2("feeds/my_list_subjects")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Subject>>> listMySubjects(
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("feeds/select_theme")
    Observable<CommonRsp<Map<String, List<Theme>>>> fetchSelectableThemes();

    @l_2("feeds/subject_feed")
    @d_2
    Observable<CommonRsp<Map<String, Feed>>> fetchSubjectFeed(@b_2("subject_id") long subjectId);

    @l_2("feeds/subject_bonus")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SubjectBonusRank>>> listSubjectBonus(
            @b_2("subject_id") long subjectId,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    /**
     * bonus is a float, so fractional amounts pass through at float precision. expire_time and
     * bonus_rank_limit are longs.
     */
    @l_2("feeds/create_subject")
    @d_2
    Observable<CommonRsp<Map<String, Feed>>> createSubject(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("name") String name,
            @b_2("description") String description,
            @b_2("banner_img_id") long banner_img_id,
            @b_2("bonus") float bonus,
            @b_2("expire_time") long expire_time,
            @b_2("type") int type,
            @b_2("bonus_rank_limit") long bonus_rank_limit
    );

    @l_2("feeds/subject_detail")
    @d_2
    Observable<CommonRsp<Map<String, Subject>>> fetchSubjectDetail(@b_2("subject_id") long subjectId);

    @l_2("feeds/list_subjects_latest_hot")
    Observable<CommonRsp<Map<String, List<Subject>>>> fetchHotSubjects();

    /**
     * positions is a single String carrying the new order for the given space and channel.
     */
    @l_2("feeds/modify_subject_positions")
    @d_2
    Observable<CommonRsp> modifySubjectPositions(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("positions") String positions
    );

    @l_2("feeds/list_subjects")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Subject>>> listSubjectsByType(
            @b_2("type") int type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("feeds/detail_6sub_comments")
    @d_2
    Observable<CommonRsp<Map<String, Feed>>> fetchFeedDetailWithSubComments(@b_2("feed_id") long feedId);

    /**
     * searchSpaces and searchFeeds share "search". The type value must select the kind the return
     * type expects: Space records here, Feed records in searchFeeds.
     */
    @l_2("search")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Space>>> searchSpaces(
            @b_2("type") int type,
            @b_2("keyword") String keyword,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("search")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Feed>>> searchFeeds(
            @b_2("type") int type,
            @b_2("keyword") String keyword,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("stickers/list_collects")
    Observable<CommonRsp<GifData>> fetchCollectedStickers();

    @l_2("stickers/delete_collects")
    @d_2
    Observable<CommonRsp> deleteStickers(
            @b_2("img_ids") String img_ids
    );

    @l_2("stickers/top_collects")
    @d_2
    Observable<CommonRsp> topCollectStickers(
            @b_2("img_ids") String img_ids
    );

    @l_2("stickers/add_collects")
    @d_2
    Observable<CommonRsp> addStickers(
            @b_2("img_ids") String img_ids
    );

    @l_2("task/list_regular_tasks")
    @d_2
    Observable<CommonRsp<RspRTaskListParams>> listRegularTasks(
            @b_2("space_id") long space_id
    );

    @l_2("task/list_my_tasks")
    @d_2
    Observable<CommonRsp<RspTaskParams>> listMyTasks(
            @b_2("space_id") long space_id
    );

    /**
     * The times travel as Strings, and receiver_role_ids is a joined String. task_id is sent as
     * well, so the same path also carries an existing task's id.
     */
    @l_2("task/save_special_task")
    @d_2
    Observable<CommonRsp<Object>> saveSpecialTask(
            @b_2("space_id") long space_id,
            @b_2("title") String title,
            @b_2("description") String description,
            @b_2("receiver_role_ids") String receiver_role_ids,
            @b_2("begin_time") String begin_time,
            @b_2("end_time") String end_time,
            @b_2("img_id") long img_id,
            @b_2("video_id") long video_id,
            @b_2("voice_id") long voice_id,
            @b_2("task_id") long task_id
    );

    @l_2("task/del_special_task")
    @d_2
    Observable<CommonRsp<Object>> deleteSpecialTask(
            @b_2("space_id") long space_id,
            @b_2("task_id") long task_id
    );

    @l_2("task/complete_special_task")
    @d_2
    Observable<CommonRsp<Object>> completeSpecialTask(
            @b_2("space_id") long space_id,
            @b_2("task_id") long task_id
    );

    @l_2("task/receive_role")
    @d_2
    Observable<CommonRsp<Object>> receiveRoleTask(
            @b_2("space_id") long space_id,
            @b_2("task_type") int task_type,
            @b_2("role_id") long role_id
    );

    @l_2("task/list_roles_setting")
    @d_2
    Observable<CommonRsp<RspRTaskDetail>> listRolesSettings(
            @b_2("space_id") long space_id,
            @b_2("task_type") int task_type
    );

    @l_2("task/detail_regular_task")
    @d_2
    Observable<CommonRsp<RspRTaskDetail>> fetchRegularTaskDetail(
            @b_2("space_id") long space_id,
            @b_2("task_type") int task_type
    );

    @l_2("task/detail_sign_task")
    @d_2
    Observable<CommonRsp<RspRTaskDetailSign>> fetchSignTaskDetail(
            @b_2("space_id") long space_id
    );

    @l_2("task/detail_special_task")
    @d_2
    Observable<CommonRsp<Map<String, SpecialTask>>> fetchSpecialTaskDetail(
            @b_2("space_id") long space_id,
            @b_2("task_id") long task_id
    );

    @l_2("task/remove_regular_task")
    @d_2
    Observable<CommonRsp<Object>> removeRegularTask(
            @b_2("space_id") long space_id,
            @b_2("task_type") int task_type
    );

    @l_2("task/sel_regular_task")
    @d_2
    Observable<CommonRsp<Object>> selectRegularTask(
            @b_2("space_id") long space_id,
            @b_2("task_type") int task_type
    );

    @l_2("task/edit_roles_setting")
    @d_2
    Observable<CommonRsp<Object>> editRolesSetting(
            @b_2("space_id") long space_id,
            @b_2("task_type") int task_type,
            @b_2("settings") String settings
    );

    @l_2("task/list_previous_tasks")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpecialTask>>> listPreviousTasks(
            @b_2("space_id") long space_id,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("task/sign")
    @d_2
    Observable<CommonRsp<Object>> signTask(
            @b_2("space_id") long space_id
    );

    @l_2("activities/list")
    @d_2
    Observable<CommonRsp<RspUserActivitiesParams>> listActivities(
            @b_2("space_id") long space_id,
            @b_2("cate") int cate,
            @b_2("min_id") long min_id,
            @b_2("max_id") long max_id,
            @b_2("count") int count
    );

    @l_2("activities/read")
    @d_2
    Observable<CommonRsp> markActivitiesRead(
            @b_2("space_id") long space_id,
            @b_2("cate") int cate
    );

    @l_2("activities/latest")
    Observable<CommonRsp<Map<String, String>>> fetchLatestActivities();

    @l_2("activities/detail")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> fetchActivityDetail(
            @b_2("space_id") long space_id,
            @b_2("activity_id") long activity_id,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("spaces/create")
    @d_2
    Observable<CommonRsp<CreateSpaceParams>> createSpace(
            @b_2("name") String name,
            @b_2("cover_img_id") long coverImgId,
            @b_2("description") String description
    );

    /**
     * Shares "spaces/edit" with editWelcomeMessage. This form sends name, images and description
     * but never welcome_msg.
     */
    @l_2("spaces/edit")
    @d_2
    Observable<CommonRsp<SpaceParams>> editSpace(
            @b_2("space_id") long spaceId,
            @b_2("name") String name,
            @b_2("cover_img_id") long coverImgId,
            @b_2("background_img_id") long backgroundImgId,
            @b_2("description") String description
    );

    @l_2("spaces/detail")
    @d_2
    Observable<CommonRsp<CircleJoinParams>> fetchSpaceDetail(@b_2("space_id") long spaceId);

    @l_2("spaces/stats")
    @d_2
    Observable<CommonRsp<SpaceStatsParams>> fetchSpaceStats(@b_2("space_id") long spaceId);

    @l_2("spaces/list")
    Observable<CommonRsp<SpaceListParams>> listSpaces();

    @l_2("spaces/quit")
    @d_2
    Observable<CommonRsp> quitSpace(@b_2("space_id") long spaceId);

    @l_2("spaces/create_invite")
    @d_2
    Observable<CommonRsp<CreateSpaceParams>> createInvite(@b_2("space_id") long spaceId);

    @l_2("spaces/check_invite_code")
    @d_2
    Observable<CommonRsp<CircleJoinParams>> checkInviteCode(@b_2("invite_code") String inviteCode);

    @l_2("spaces/invite_space_info")
    @d_2
    Observable<CommonRsp<CircleJoinParams>> fetchInviteSpaceInfo(@b_2("invite_code") String inviteCode);

    @l_2("spaces/join")
    @d_2
    Observable<CommonRsp<CircleJoinParams>> joinSpaceByInvite(@b_2("invite_code") String inviteCode);

    @l_2("spaces/modify_positions")
    @d_2
    Observable<CommonRsp> modifySpacePositions(
            @b_2("positions") String positions
    );

    /**
     * Sends only space_id and welcome_msg to "spaces/edit", leaving the other editable fields out
     * of the request.
     */
    @l_2("spaces/edit")
    @d_2
    Observable<CommonRsp<SpaceParams>> editWelcomeMessage(
            @b_2("space_id") long spaceId, @b_2("welcome_msg") String msg
    );

    @l_2("spaces/dismiss")
    @d_2
    Observable<CommonRsp> dismissSpace(@b_2("space_id") long spaceId);

    @l_2("channels/create")
    @d_2
    Observable<CommonRsp<Channel>> createChannel(
            @b_2("space_id") long space_id,
            @b_2("name") String name,
            @b_2("type") int type,
            @b_2("parent_id") long parent_id,
            @b_2("is_private") int is_private
    );

    @l_2("channels/delete")
    @d_2
    Observable<CommonRsp> deleteChannel(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id
    );

    @l_2("channels/roles")
    @d_2
    Observable<CommonRsp<SpaceRoleParams>> fetchChannelRoles(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id
    );

    @l_2("channels/detail")
    @d_2
    Observable<CommonRsp<ChannelParams>> fetchChannelDetail(@b_2("channel_id") long channelId);

    /**
     * Shares "channels/edit" with editChannelPrivacy. This one also sends name.
     */
    @l_2("channels/edit")
    @d_2
    Observable<CommonRsp<ChannelParams>> editChannel(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("name") String name,
            @b_2("is_private") int is_private
    );

    /**
     * Privacy-only edit: it sends no name key, unlike editChannel.
     */
    @l_2("channels/edit")
    @d_2
    Observable<CommonRsp<ChannelParams>> editChannelPrivacy(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("is_private") int is_private
    );

    /**
     * Shares "channels/members" with searchChannelMembers. Only the search form adds nick_name.
     */
    @l_2("channels/members")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listChannelMembers(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("channels/members")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> searchChannelMembers(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("nick_name") String nick_name,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("channels/announce_detail")
    @d_2
    Observable<CommonRsp<ChannelAnnouncementParams>> fetchChannelAnnouncement(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("id") long id
    );

    @l_2("channels/add_announce")
    @d_2
    Observable<CommonRsp<ChannelAnnouncementParams>> addChannelAnnouncement(
            @b_2("space_id") long space_id,
            @b_2("channel_id") long channel_id,
            @b_2("content") String content
    );

    @l_2("channels/modify_positions")
    @d_2
    Observable<CommonRsp> modifyChannelPositions(
            @b_2("space_id") long space_id,
            @b_2("parent_channel_id") long parent_channel_id,
            @b_2("positions") String positions
    );

    /**
     * The path reads "disable_notify", and the int opt is what chooses the setting.
     */
    @l_2("channels/disable_notify")
    @d_2
    Observable<CommonRsp<ChannelParams>> setChannelNotify(
            @b_2("channel_id") long channel_id,
            @b_2("opt") int opt
    );

    @l_2("match/search")
    Observable<CommonRsp<MatchData>> fetchMatchData();

    @l_2("match/bypass")
    @d_2
    Observable<CommonRsp> bypassMatch(@b_2("uid") long uid);

    @l_2("match/dissolve")
    @d_2
    Observable<CommonRsp> dissolveMatch(@b_2("uid") long uid);

    @l_2("match/like")
    @d_2
    Observable<CommonRsp<Map<String, Boolean>>> likeMatch(@b_2("uid") long uid);

    @l_2("match/like_list_group")
    @d_2
    Observable<CommonRsp<RspRecordsParams<LikeMeDataGroup>>> listLikeGroups(
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("match/update_location")
    @d_2
    Observable<CommonRsp> updateMatchLocation(@b_2("location") String location);

    /**
     * editTags, editPhotos, editOccupation and editCollege all post to "profile/edit", each with
     * its own keys. tag_ids and photo_ids are joined Strings.
     */
    @l_2("profile/edit")
    @d_2
    Observable<CommonRsp<User>> editTags(
            @b_2("tag_ids") String tagIds
    );

    @l_2("profile/edit")
    @d_2
    Observable<CommonRsp<User>> editPhotos(
            @b_2("photo_ids") String photoIds
    );

    @l_2("profile/edit")
    @d_2
    Observable<CommonRsp<User>> editOccupation(
            @b_2("occupation_id") long occupation_id,
            @b_2("occupation_name") String occupation_name
    );

    @l_2("profile/occupation_list")
    Observable<CommonRsp<OccupationPage>> fetchOccupations();

    @l_2("profile/edit")
    @d_2
    Observable<CommonRsp<User>> editCollege(
            @b_2("college_id") long collegeId
    );

    @l_2("profile/college_list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<College>>> listColleges(
            @b_2("page") int page,
            @b_2("page_size") int page_size,
            @b_2("keyword") String keyword
    );

    /**
     * Age bounds are sent as given. Nothing here checks that min_age is no greater than max_age.
     */
    @l_2("profile/edit_filter")
    @d_2
    Observable<CommonRsp<UserFilterData>> editProfileFilter(
            @b_2("gender") int gender,
            @b_2("location") String location,
            @b_2("distance") int distance,
            @b_2("min_age") int min_age,
            @b_2("max_age") int max_age
    );

    @l_2("profile/to_black")
    @d_2
    Observable<CommonRsp<Map<String, Integer>>> blockProfile(@b_2("target_uid") long targetUid);

    @l_2("profile/black_list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> listBlackList(
            @b_2("page") int page, @b_2("page_size") int pageSize
    );

    @l_2("profile/batch_remove_black")
    @d_2
    Observable<CommonRsp> batchRemoveFromBlackList(@b_2("target_uids") String targetUids);

    @l_2("profile/tag_list")
    Observable<CommonRsp<TagPage>> fetchTagList();

    @l_2("profile/remove_black")
    @d_2
    Observable<CommonRsp<Map<String, Integer>>> removeFromBlackList(@b_2("target_uid") long targetUid);

    @l_2("profile/get_area_from_location")
    @d_2
    Observable<CommonRsp<Map<String, Area>>> fetchAreaFromLocation(@b_2("location") String location);

    @l_2("profile/my_filter")
    Observable<CommonRsp<UserFilterData>> fetchMyFilter();

    @l_2("profile/online")
    Observable<CommonRsp> setOnline();

    /**
     * Three methods share "report_spam". The target is set by which key is present: target_uid,
     * feed_id, or target_uid with chat_id.
     */
    @l_2("report_spam")
    @d_2
    Observable<CommonRsp> reportSpam(
            @b_2("target_uid") long target_uid,
            @b_2("type") int type,
            @b_2("reason") String reason);

    @l_2("report_spam")
    @d_2
    Observable<CommonRsp> reportFeedSpam(
            @b_2("feed_id") long feed_id,
            @b_2("type") int type,
            @b_2("reason") String reason
    );

    @l_2("report_spam")
    @d_2
    Observable<CommonRsp> reportChatSpam(
            @b_2("target_uid") long target_uid,
            @b_2("chat_id") long chat_id,
            @b_2("type") int type,
            @b_2("reason") String reason
    );

    /**
     * Shares "report_spam_detail" with listFeedReportReasons. One keys on target_uid, the other on
     * feed_id.
     */
    @l_2("report_spam_detail")
    @d_2
    Observable<CommonRsp<RspRecordsParams<ReportReason>>> listUserReportReasons(
            @b_2("space_id") long space_id,
            @b_2("target_uid") long target_uid
    );

    @l_2("report_spam_detail")
    @d_2
    Observable<CommonRsp<RspRecordsParams<ReportReason>>> listFeedReportReasons(
            @b_2("space_id") long space_id,
            @b_2("feed_id") long feed_id
    );

    @l_2("setting/edit_privacy")
    @d_2
    Observable<CommonRsp> editPrivacy(@b_2("show_follow") int show_follow);

    @l_2("setting/privacy")
    Observable<CommonRsp<Map<String, Integer>>> fetchPrivacySettings();

    @l_2("upload/fetch_image")
    @d_2
    Observable<CommonRsp<GifData>> fetchImage(@b_2("url") String url);

    /**
     * Four methods post to "members/list". searchMembers adds nick_name, and searchMembersByRole
     * adds role_id as well.
     */
    @l_2("members/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> searchMembers(
            @b_2("space_id") long spaceId,
            @b_2("nick_name") String nickName,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    @l_2("members/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> searchMembersByRole(
            @b_2("space_id") long spaceId,
            @b_2("nick_name") String nickName,
            @b_2("role_id") long roleId,
            @b_2("page") int page,
            @b_2("page_size") int pageSize
    );

    @l_2("members/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listMembers(
            @b_2("space_id") long spaceId,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("members/list_latest")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listLatestMembers(
            @b_2("space_id") long spaceId,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    /**
     * Sends exactly the same keys as listMembers, so the two make identical requests.
     */
    @l_2("members/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listAllMembers(
            @b_2("space_id") long spaceId,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("members/role_members")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listRoleMembers(
            @b_2("space_id") long spaceId,
            @b_2("role_id") long roleId,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("members/list_managers")
    @d_2
    Observable<CommonRsp<RspRecordsParams<SpaceMember>>> listManagers(
            @b_2("space_id") long spaceId,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("members/edit")
    @d_2
    Observable<CommonRsp<SpaceMemberParam>> editMember(
            @b_2("space_id") long spaceId,
            @b_2("nick_name") String nickName,
            @b_2("notify_disable") int notifyDisable
    );

    @l_2("members/delete")
    @d_2
    Observable<CommonRsp> deleteMember(
            @b_2("space_id") long spaceId,
            @b_2("uid") long uid
    );

    @l_2("members/batch_delete")
    @d_2
    Observable<CommonRsp> batchDeleteMembers(
            @b_2("space_id") long spaceId,
            @b_2("uids") String uids
    );

    /**
     * permissions is one long, while the granted and revoked role ids are joined Strings applied
     * within scope_id.
     */
    @l_2("permission/operate_roles")
    @d_2
    Observable<CommonRsp> operateRolePermissions(
            @b_2("space_id") long space_id,
            @b_2("scope_id") long scope_id,
            @b_2("grant_role_ids") String grant_role_ids,
            @b_2("revoke_role_ids") String revoke_role_ids,
            @b_2("permissions") long permissions
    );

    /**
     * fetchSpaceRoles and listSpaceRoleParams send the same request and differ only in the type
     * the response is read into.
     */
    @l_2("role/space_roles")
    @d_2
    Observable<CommonRsp<SpaceRoleParams>> fetchSpaceRoles(@b_2("space_id") long spaceId);

    @l_2("role/space_roles")
    @d_2
    Observable<CommonRsp<RspSpaceRolesParams>> listSpaceRoleParams(@b_2("space_id") long spaceId);

    @l_2("role/create")
    @d_2
    Observable<CommonRsp> createRole(
            @b_2("space_id") long spaceId,
            @b_2("name") String name,
            @b_2("emoji") String emoji
    );

    @l_2("role/delete")
    @d_2
    Observable<CommonRsp> deleteRole(
            @b_2("space_id") long space_id,
            @b_2("role_id") long role_id
    );

    /**
     * Identical in path and keys to removeMembersFromRole, so either produces the same request.
     */
    @l_2("role/remove_members")
    @d_2
    Observable<CommonRsp> removeRoleMembers(
            @b_2("space_id") long space_id,
            @b_2("role_id") long role_id,
            @b_2("member_ids") String member_ids
    );

    @l_2("role/remove_members")
    @d_2
    Observable<CommonRsp> removeMembersFromRole(
            @b_2("space_id") long space_id,
            @b_2("role_id") long role_id,
            @b_2("member_ids") String member_ids
    );

    @l_2("role/add_members")
    @d_2
    Observable<CommonRsp> addRoleMembers(
            @b_2("space_id") long space_id,
            @b_2("role_id") long role_id,
            @b_2("member_ids") String member_ids
    );

    @l_2("role/modify_info")
    @d_2
    Observable<CommonRsp<RoleParams>> modifyRoleInfo(
            @b_2("space_id") long space_id,
            @b_2("role_id") long role_id,
            @b_2("name") String name,
            @b_2("emoji") String emoji
    );

    @l_2("role/modify_position")
    @d_2
    Observable<CommonRsp> modifyRolePositions(
            @b_2("space_id") long space_id,
            @b_2("positions") String positions
    );

    /**
     * all_role is the only boolean key in this interface.
     */
    @l_2("role/member_roles")
    @d_2
    Observable<CommonRsp<SpaceRoleParams>> fetchMemberRoles(
            @b_2("space_id") long space_id,
            @b_2("member_id") long member_id,
            @b_2("all_role") boolean all_role
    );

    @l_2("role/modify_member_roles")
    @d_2
    Observable<CommonRsp<SpaceRoleParams>> modifyMemberRoles(
            @b_2("space_id") long space_id,
            @b_2("member_id") long member_id,
            @b_2("add_role_ids") String add_role_ids,
            @b_2("remove_role_ids") String remove_role_ids
    );

    @l_2("poi/search")
    @d_2
    Observable<CommonRsp<RspPoiParams>> searchPoi(
            @b_2("location") String location,
            @b_2("keywords") String keywords,
            @b_2("page") int page
    );

    @l_2("poi/nearby")
    @d_2
    Observable<CommonRsp<RspPoiParams>> fetchNearbyPoi(@b_2("location") String location);

    @l_2("commons/feedback")
    @d_2
    Observable<CommonRsp> sendFeedback(
            @b_2("content") String content,
            @b_2("img_ids") String img_ids
    );

    @l_2("commons/check_sensitive_word")
    @d_2
    Observable<CommonRsp> checkSensitiveWord(
            @b_2("type") int type,
            @b_2("word") String word
    );

    /**
     * Shares "circles/list" with listMyCircles. Only this form sends topic_id.
     */
    @l_2("circles/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Space>>> listTopicCircles(
            @b_2("topic_id") long topic_id,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("circles/list")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Space>>> listMyCircles(
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("circles/my_follow")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Space>>> listMyFollowedCircles(
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("circles/user_follow")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Space>>> listUserFollowedCircles(
            @b_2("exclude_creator") int exclude_creator,
            @b_2("page") int page,
            @b_2("page_size") int page_size,
            @b_2("uid") long uid
    );

    @l_2("circles/circle_subjects")
    @d_2
    Observable<CommonRsp<CircleSubjectsParams>> fetchCircleSubjects(@b_2("circle_id") long circleId);

    @l_2("circles/online_members")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> listOnlineMembers(
            @b_2("circle_id") long circle_id,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("circles/members")
    @d_2
    Observable<CommonRsp<RspRecordsParams<User>>> listCircleMembers(
            @b_2("circle_id") long circle_id,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("circles/batch_join")
    @d_2
    Observable<CommonRsp<CircleJoinParams>> batchJoinCircles(@b_2("circle_ids") String circleIds);

    @l_2("circles/join")
    @d_2
    Observable<CommonRsp<CircleJoinParams>> joinCircle(
            @b_2("circle_id") long circleId,
            @b_2("verify_code") String verifyCode
    );

    @l_2("circles/delete_members")
    @d_2
    Observable<CommonRsp> deleteCircleMembers(
            @b_2("circle_id") long circleId,
            @b_2("uids") String uids
    );

    @l_2("circles/quit")
    @d_2
    Observable<CommonRsp> quitCircle(@b_2("circle_id") long circleId);

    @l_2("circles/edit")
    @d_2
    Observable<CommonRsp> editCircle(
            @b_2("circle_id") long circleId,
            @b_2("name") String name,
            @b_2("cover_img_id") long coverImgId,
            @b_2("banner_img_id") long bannerImgId,
            @b_2("description") String description,
            @b_2("is_private") int is_private,
            @b_2("allow_anonymous") int allow_anonymous
    );

    @l_2("circles/create")
    @d_2
    Observable<CommonRsp<CircleJoinParams>> createCircle(
            @b_2("topic_id") long topicId,
            @b_2("name") String name,
            @b_2("cover_img_id") long coverImgId,
            @b_2("banner_img_id") long bannerImgId,
            @b_2("description") String description,
            @b_2("is_private") int is_private,
            @b_2("allow_anonymous") int allow_anonymous
    );

    @l_2("circles/created_circles")
    @d_2
    Observable<CommonRsp<CirclesParams>> listCreatedCircles(@b_2("uid") long uid);

    /**
     * show_online and feed_notify are longs here, while similar flags elsewhere are ints.
     */
    @l_2("circles/user_setting")
    @d_2
    Observable<CommonRsp> updateCircleSetting(
            @b_2("nick_name") String nickName,
            @b_2("circle_id") long circleId,
            @b_2("show_online") long showOnline,
            @b_2("feed_notify") long feedNotify
    );

    @l_2("circles/parties")
    @d_2
    Observable<CommonRsp<RspRecordsParams<Party>>> listCircleParties(
            @b_2("circle_id") long circle_id,
            @b_2("type") int type,
            @b_2("page") int page,
            @b_2("page_size") int page_size
    );

    @l_2("topics/list")
    Observable<CommonRsp<TopicsListParams>> fetchTopics();

    @l_2("topics/follow")
    @d_2
    Observable<CommonRsp> followTopics(
            @b_2("topic_ids") String topicIds
    );
}
