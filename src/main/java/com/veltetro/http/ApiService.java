package com.veltetro.http;

import com.veltetro.http.model.Area;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.model.WalletTransData;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.rsp.RawDataRsp;
import com.veltetro.platform.model.pay.PayInfo;
import com.veltetro.profilemail.api.ProfileApi;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.LetterStampTypes;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.rsp.RspRecordsParams;
import com.veltetro.profilemail.data.rsp.RspListGuest;
import com.veltetro.profilemail.data.rsp.UserSettingRsp;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The application's service handle: the account endpoints (captcha, login, bind, profile set-up)
 * and every endpoint of ProfileApi, on the one base URL.
 */
public interface ApiService extends ProfileApi {

    /** Fetches any address as a stream, for ApiClient.download to write into a file. */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> uploadImage(@Url String url);

    @POST("captcha/send")
    @FormUrlEncoded
    Observable<RawDataRsp> getMessageCode(@Field("mobile") String mobile, @Field("type") String type);

    @POST("captcha/verify")
    @FormUrlEncoded
    Observable<RawDataRsp> verifyMessageCode(@Field("mobile") String mobile, @Field("type") String type,
                                             @Field("captcha") String captcha);

    /** Ends the session on the server; the app clears its own copy without waiting. */
    @POST("account/quit")
    Observable<CommonRsp> quit();

    /** Moves the account to a new phone: unbindCaptcha proves the old one, captcha the new one. */
    @POST("mobile/change")
    @FormUrlEncoded
    Observable<RawDataRsp> changeMobile(@Field("mobile") String mobile,
                                        @Field("unbind_captcha") String unbindCaptcha,
                                        @Field("captcha") String captcha);

    /** The area tree the profile's area is picked from, keyed by level. */
    @POST("areas/list")
    Observable<CommonRsp<Map<String, List<Area>>>> fetchAreaList();

    /** Spaces that stand for the circle classifications, a page at a time. */
    @POST("spaces/classifies")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Space>>> getSpaceClassifies(@Field("page") int page,
                                                                      @Field("page_size") int pageSize);

    /** Binds a phone to the account that the credential (captcha or bind token) names. */
    @POST("mobile/bind")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> bindPhone(@Field("mobile") String mobile,
                                                     @Field("credential") String credential,
                                                     @Field("password") String password);

    @POST("password/reset")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> resetPassword(@Field("mobile") String mobile,
                                                         @Field("captcha") String captcha,
                                                         @Field("password") String password,
                                                         @Field("app_type") int appType);

    @POST("login")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> loginByPhone(@Field("mobile") String mobile,
                                                        @Field("captcha") String captcha,
                                                        @Field("password") String password,
                                                        @Field("client_info") String clientInfo,
                                                        @Field("app_type") int appType);

    @POST("login")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> loginByPhoneWithToken(@Field("mobile") String mobile,
                                                                 @Field("captcha") String captcha,
                                                                 @Field("password") String password,
                                                                 @Field("client_info") String clientInfo,
                                                                 @Field("app_type") int appType,
                                                                 @Field("temp_token") String tempToken);

    @POST("login/sns")
    @FormUrlEncoded
    Observable<CommonRsp<SnsLoginData>> snsLogin(@Field("account_type") int accountType,
                                                 @Field("app_type") int appType,
                                                 @Field("openid") String openid,
                                                 @Field("access_token") String accessToken,
                                                 @Field("wx_code") String wxCode,
                                                 @Field("client_info") String clientInfo);

    @POST("login/sns")
    @FormUrlEncoded
    Observable<CommonRsp<SnsLoginData>> snsLoginWithToken(@Field("account_type") int accountType,
                                                          @Field("app_type") int appType,
                                                          @Field("openid") String openid,
                                                          @Field("access_token") String accessToken,
                                                          @Field("wx_code") String wxCode,
                                                          @Field("client_info") String clientInfo,
                                                          @Field("temp_token") String tempToken);

    @POST("login/sns")
    @FormUrlEncoded
    Observable<CommonRsp<SnsLoginData>> snsLoginByCode(@Field("account_type") int accountType,
                                                       @Field("app_type") int appType,
                                                       @Field("wx_code") String wxCode,
                                                       @Field("client_info") String clientInfo);

    @POST("login/sns")
    @FormUrlEncoded
    Observable<CommonRsp<SnsLoginData>> snsLoginByCodeWithToken(@Field("account_type") int accountType,
                                                                @Field("app_type") int appType,
                                                                @Field("wx_code") String wxCode,
                                                                @Field("client_info") String clientInfo,
                                                                @Field("temp_token") String tempToken);

    /** The signed-in user's own profile. */
    @POST("user_info")
    Observable<CommonRsp<CommonLoginData>> getUserInfo();

    @POST("user_info")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> getUserInfo(@Field("uid") long uid);

    /** First profile after sign-up: name, avatar image id, gender and birthday in one edit. */
    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> updateProfile(@Field("nick_name") String nickName,
                                                         @Field("avatar_id") String avatarId,
                                                         @Field("gender") String gender,
                                                         @Field("birthday") String birthday);

    /** The same edit with the declaration (signature) and area beside the first-profile fields. */
    @POST("user_info/edit")
    @FormUrlEncoded
    Observable<CommonRsp<CommonLoginData>> updateEditProfile(@Field("nick_name") String nickName,
                                                             @Field("avatar_id") String avatarId,
                                                             @Field("gender") long gender,
                                                             @Field("birthday") String birthday,
                                                             @Field("area_id") long areaId,
                                                             @Field("signature") String signature);

    /** One server setting by key, e.g. SUBJECT_BONUS_AMOUNT. */
    @POST("config/value")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, String>>> getConfig(@Field("key") String key);

    /** Asks whether a text may be published; scene 0 is a comment. */
    @POST("text/check")
    @FormUrlEncoded
    Observable<CommonRsp> checkText(@Field("scene") int scene, @Field("content") String content);

    /** Reports a space (circle); type is the report menu's type. */
    @POST("report_spam")
    @FormUrlEncoded
    Observable<CommonRsp> reportSpace(@Field("space_id") long spaceId, @Field("type") int type,
                                      @Field("reason") String reason);

    /** The user's server-side notification settings. */
    @POST("setting/user")
    Observable<CommonRsp<Map<String, UserSettingRsp>>> getUserSetting();

    /** 1 shows message text in pushed notifications, 0 hides it. */
    @POST("setting/user/edit")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, UserSettingRsp>>> updateShowPushDetail(@Field("show_push_detail") int show);

    /** The wallet balance ("available_balance"). */
    @POST("wallet/balance")
    Observable<CommonRsp<Map<String, Float>>> getBalance();

    /** A payment order (pay_type 2: WeChat) for an amount in yuan; the reply holds the pay request. */
    @POST("wallet/create_order")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, PayInfo>>> createOrder(@Field("pay_type") int payType,
                                                           @Field("product_type") int productType,
                                                           @Field("amount") float amount);

    /** Whether a payment order was paid ("status"). */
    @POST("wallet/query_order")
    @FormUrlEncoded
    Observable<CommonRsp<Map<String, Integer>>> queryOrder(@Field("pay_type") int payType,
                                                          @Field("order_id") long orderId);

    /** The visitors of the user's profile, newest first. */
    @POST("user_info/guests")
    @FormUrlEncoded
    Observable<CommonRsp<RspListGuest>> getGuests(@Field("page") int page, @Field("page_size") int pageSize);

    /** Further pages of visitors, counted from the reset time the first page returned. */
    @POST("user_info/guests")
    @FormUrlEncoded
    Observable<CommonRsp<RspListGuest>> getMoreGuests(@Field("base_reset_time") long baseResetTime,
                                                      @Field("page") int page, @Field("page_size") int pageSize);

    /** The wallet's transactions, newest first; type -1 lists every kind. */
    @POST("wallet/transactions")
    @FormUrlEncoded
    Observable<CommonRsp<WalletTransData>> getWalletTransactions(@Field("page") int page,
                                                                 @Field("page_size") int pageSize,
                                                                 @Field("type") int type);

    /** The newest feeds, without a cursor. */
    @POST("feeds/feeds_newest")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> getLatestFeeds(@Field("sort_type") int sortType,
                                                                 @Field("page") int page,
                                                                 @Field("page_size") int pageSize);

    /** The feeds most liked lately. */
    @POST("feeds/feeds_hot")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> getHotFeeds(@Field("page") int page,
                                                              @Field("page_size") int pageSize);

    /** Feeds recommended around an activity. */
    @POST("feeds/feeds_recommend_v115")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Feed>>> getRecommendFeeds(@Field("page") int page,
                                                                    @Field("page_size") int pageSize,
                                                                    @Field("activity_id") long activityId);

    /** Spaces suggested to a new user. */
    @POST("spaces/recommend")
    @FormUrlEncoded
    Observable<CommonRsp<RspRecordsParams<Space>>> getRecommendSpaces(@Field("page") int page,
                                                                      @Field("page_size") int pageSize);

    /** The kinds of stamps, with the user's stamps of each; the server answers only if version changed. */
    @POST("letter/stamp_types")
    @FormUrlEncoded
    Observable<CommonRsp<LetterStampTypes>> getStampTypes(@Field("version") int version);

    /** The stamps another user has collected. */
    @POST("letter/stamp_types")
    @FormUrlEncoded
    Observable<CommonRsp<LetterStampTypes>> getUserStampTypes(@Field("uid") long uid);

    /** Leaves a special task one had taken. */
    @POST("task/quit_special_task")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> quitTask(@Field("space_id") long spaceId, @Field("task_id") long taskId);

    /** Removes the space's routine task setting. */
    @POST("task/del_space_task")
    @FormUrlEncoded
    Observable<CommonRsp<Object>> deleteSpaceTask(@Field("space_id") long spaceId);
}
