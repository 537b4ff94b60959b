/*
 * Declares Retrofit endpoints for system notifications: one fetch of the latest info, several form
 * posts to the same save_user_reply path, and a delete by id. The save posts differ only in which
 * fields travel with snap_type and local_id. Each call returns an RxJava Observable of CommonRsp,
 * and the request runs when a caller subscribes.
 */
package com.veltetro.profilemail.ui.chat;

import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.profilemail.data.SysNotifyLatestInfo;
import com.veltetro.profilemail.data.UserSysnotify;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SysNotifyService {

    @POST("sys_notify/latest_info")
    Observable<CommonRsp<SysNotifyLatestInfo>> getLatestInfo();

    @FormUrlEncoded
    @POST("sys_notify/save_user_reply")
    Observable<CommonRsp<UserSysnotify>> saveUserReply(@Field("snap_type") int snapType, @Field("voice_id") long voiceId, @Field("local_id") long localId);

    /**
     * saveUserReplyImage and saveUserReplyPhoto send identical fields. The server can only tell
     * them apart by the snap_type value the caller passes.
     */
    @FormUrlEncoded
    @POST("sys_notify/save_user_reply")
    Observable<CommonRsp<UserSysnotify>> saveUserReplyImage(@Field("snap_type") int snapType, @Field("img_id") long imgId, @Field("local_id") long localId);

    @FormUrlEncoded
    @POST("sys_notify/save_user_reply")
    Observable<CommonRsp<UserSysnotify>> saveUserReplyPhoto(@Field("snap_type") int snapType, @Field("img_id") long imgId, @Field("local_id") long localId);

    @FormUrlEncoded
    @POST("sys_notify/save_user_reply")
    Observable<CommonRsp<UserSysnotify>> saveUserReplyVideo(@Field("snap_type") int snapType, @Field("video_id") long videoId, @Field("local_id") long localId);

    /**
     * Location variant: the name, description, latitude and longitude are posted as separate form
     * fields, with the coordinates as doubles.
     */
    @FormUrlEncoded
    @POST("sys_notify/save_user_reply")
    Observable<CommonRsp<UserSysnotify>> saveUserReply(@Field("snap_type") int snapType, @Field("location_name") String locationName, @Field("location_desc") String locationDesc, @Field("location_latitude") double locationLatitude, @Field("location_longitude") double locationLongitude, @Field("local_id") long localId);

    @FormUrlEncoded
    @POST("sys_notify/save_user_reply")
    Observable<CommonRsp<UserSysnotify>> saveUserReply(@Field("snap_type") int snapType, @Field("content") String content, @Field("local_id") long localId);

    @FormUrlEncoded
    @POST("sys_notify/delete_user_reply")
    Observable<CommonRsp> deleteUserReply(@Field("id") long id);

}
