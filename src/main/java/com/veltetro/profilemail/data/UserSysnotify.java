/*
 * Holds one notification record and turns it into a Snap through toSnap. The snap_type field picks
 * which payload is copied: text content, the image, the video, the voice or the location. For type
 * 6 it instead builds a ChatJsonMessage from content, image, link_url and title and stores it as
 * JSON. The type field then picks the owner: type 1 gets fixed owner values, and every other type
 * takes the current user from CCApplication.
 */
package com.veltetro.profilemail.data;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.profilemail.CCApplication;

public class UserSysnotify {

    private long notify_id;
    private int type;
    private int snap_type;
    private long local_id;
    private String title;
    private String content;
    private ImageInfo image;
    private Video video;
    private Voice voice;
    /**
     * Nested record of the same type; toSnap never reads it, so the conversion uses only this
     * object's own fields.
     */
    private UserSysnotify sys_notify;
    private Location location;
    private long publish_time;
    private String link_url;

    public String getContent() {
        return content;
    }

    public ImageInfo getImage() {
        return image;
    }

    public String getLink_url() {
        return link_url;
    }

    public long getLocal_id() {
        return local_id;
    }

    public Location getLocation() {
        return location;
    }

    public long getNotify_id() {
        return notify_id;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public int getSnap_type() {
        return snap_type;
    }

    public UserSysnotify getSys_notify() {
        return sys_notify;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    public Voice getVoice() {
        return voice;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setNotify_id(long notify_id) {
        this.notify_id = notify_id;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public void setSnap_type(int snap_type) {
        this.snap_type = snap_type;
    }

    public void setSys_notify(UserSysnotify sys_notify) {
        this.sys_notify = sys_notify;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    /**
     * Builds a new Snap on each call and caches nothing. The payload each case reads must be
     * non-null for that snap_type, or the call throws NullPointerException: image for 2, 9 and 6,
     * video for 0, voice for 5.
     */
    public Snap toSnap(){
        Snap snap = new Snap();
        snap.setId(notify_id);
        // A snap_type with no case, such as 3, copies no payload. The snap still gets its id,
        // type, owner, local id and create time below.
        switch(snap_type){
            case 1:
                snap.setText_content(content);
                break;
            case 2:
                snap.setImg_id(image.getId());
                snap.setImg_original_url(image.getImg_url());
                snap.setImg_width(image.getWidth());
                snap.setImg_height(image.getHeight());
                break;
            case 0:
                snap.setVideo_id(video.getId());
                snap.setPlay_url(video.getVideo_url());
                break;
            case 5:
                snap.setVoice_id(voice.getId());
                snap.setVoice_url(voice.getVoice_url());
                snap.setVoice_duration(voice.getDuration());
                break;
            case 10:
                snap.setLocation(location);
                break;
            // Copies the same four image fields as case 2; only the type stored on the snap tells
            // the two apart.
            case 9:
                snap.setImg_id(image.getId());
                snap.setImg_original_url(image.getImg_url());
                snap.setImg_width(image.getWidth());
                snap.setImg_height(image.getHeight());
                break;
            case 6:
                // The message takes its id and cover from image and its invite code from title.
                // Title is also the snap's plain text, so content appears only inside the JSON.
                ChatJsonMessage jsonMessage = new ChatJsonMessage();
                jsonMessage.setContent(content);
                jsonMessage.setId(image.getId());
                jsonMessage.setLink_url(link_url);
                jsonMessage.setType(100);
                jsonMessage.setCover(image.getImg_url());
                jsonMessage.setInvite_code(title);
                snap.setText_content(title);
                snap.setJson_content(GsonUtils.toJson2(jsonMessage));
                break;
            case 4:
                snap.setCreate_time(publish_time);
                break;
            default:
                break;
        }

        // The snap's type is the raw snap_type, not the notification's own type field.
        snap.setType(getSnap_type());

        // Type 1 gets a fixed owner id with empty name and avatar, without touching the current
        // user. Every other type needs CCApplication to have a current user, or getUid throws
        // NullPointerException.
        if (getType() == 1) {
            snap.setOwnerId(-10086);
            snap.setOwner_name("");
            snap.setOwner_head("");
        } else {
            User au = CCApplication.getInstance().getCurrentUser();
            snap.setOwnerId(au.getUid());
            snap.setOwner_name(au.getDisplayNameOrNickName());
            snap.setOwner_head(au.getAvatar_url());
        }

        snap.setLocal_id(getLocal_id());
        // Runs for every snap_type, so create_time always ends up equal to publish_time, including
        // in case 4, which already set it.
        snap.setCreate_time(getPublish_time());

        return snap;
    }
}
