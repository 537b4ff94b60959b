/*
 * Holds one activity-feed entry and turns it into display text. A raw int type code is resolved
 * once into the Type enum, and that enum picks which string-resource template is filled in.
 * getRichActivityTitle builds HTML-styled text through CommonUtils, while getActivityTitle builds
 * plain text. Both read the members list through getUsersName and the action text from
 * getActivityAction. The AGRRCOUNT constant caps how many member names are listed. It is also the
 * threshold above which aggregate_count is shown as a number.
 */
package com.veltetro.profilemail.data;

import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.event.DisplayNameChange;

import java.util.List;

public class UserActivity {
    private long id;
    private String channel_name;
    private long channel_id;
    private long space_id;
    private String content;
    private Space space;
    /**
     * Raw type code; the default of -1 resolves to Type.UNKNOWN.
     */
    private int type = -1;
    private long update_time;
    private long aggregate_count;   // 活动聚合数量

    /**
     * Lazily filled cache of the enum resolved from type; it stays null until getEnumType first
     * runs.
     */
    private Type enumType;
    private Feed feed;          // 动态信息
    /**
     * Users who performed the activity; only the first AGRRCOUNT of them appear in names.
     */
    private List<User> members;
    private SpaceMember target_member;
    private Comment comment;
    private Comment target_comment;
    private Role role;


    public UserActivity() {

    }

    /**
     * Returns the same field as getUpdate_time.
     */
    public long getTime() {
        return update_time;
    }

    /**
     * Scans Type.values() for a matching value and caches the hit, so later calls skip the scan.
     * Any code with no enum entry, such as 11 or 30, becomes UNKNOWN. Because the result is
     * cached, setType must be called before the first call here to have any effect.
     */
    public Type getEnumType() {

        if (this.enumType == null) {
            for (Type t : Type.values()) {
                if (t.value == type) {
                    enumType = t;
                    break;
                }
            }
            if (enumType == null) {
                enumType = Type.UNKNOWN;
            }
        }
        return enumType;
    }

    /**
     * Joins display names with "、" and stops after AGRRCOUNT names. For example, members A, B and
     * C give "A、B". Returns "" when there are no members.
     */
    public String getUsersName() {
        if (CommonUtils.isNotEmptyCollection(members)) {
            int count = 0;
            StringBuilder sb = new StringBuilder();
            for (User user : members) {
                if (count >= AGRRCOUNT) {
                    break;
                }
                if (count > 0) {
                    sb.append("、");
                }
                sb.append(user.getDispalyNameInSapce());
                count++;
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 获得被举报的人的称呼
     */
    private String getReportedUserName() {
        return BaseApplication.getInstance().getString(R.string.this_user);
    }


    /**
     * Builds the linked, colored member names, three spaces, the localized welcome text and then
     * content, in that order.
     */
    private String getWelecomeMsg() {
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtils.toLinkHtml(getUsersName(), "", com.ralnovo.fun.emojilibs.R.color.b1a)).append("   ");
        sb.append(CCApplication.getInstance().getString(R.string.welecome_join_local)).append(content);

        return sb.toString();
    }

    /**
     * Returns "" when there is no role. Space masters get a fixed string, channel masters get
     * channel_name in the template, and any other role type gets the role's own name.
     */
    private String getRoleAssignStr() {
        if (role == null) {
            return "";
        }
        if (role.getType() == Role.TYPE_SPACE_MASTER) {
            return BaseApplication.getInstance().getString(R.string.role_space_admin_assigned_activity);
        } else if (role.getType() == Role.TYPE_CHANNEL_MASTER) {
            return BaseApplication.getInstance().getString(R.string.role_channel_admin_assigned_activity, AppUtils.nullToEmpty(channel_name));
        } else {
            return BaseApplication.getInstance().getString(R.string.role_assigned_activity, AppUtils.nullToEmpty(role.getName()));
        }
    }

    /**
     * Mirrors getRoleAssignStr, using the revoked templates instead.
     */
    private String getRoleRevokeStr() {
        if (role == null) {
            return "";
        }
        if (role.getType() == Role.TYPE_SPACE_MASTER) {
            return BaseApplication.getInstance().getString(R.string.role_space_admin_revoked_activity);
        } else if (role.getType() == Role.TYPE_CHANNEL_MASTER) {
            return BaseApplication.getInstance().getString(R.string.role_channel_admin_revoked_activity, AppUtils.nullToEmpty(channel_name));
        } else {
            return BaseApplication.getInstance().getString(R.string.role_revoked_activity, AppUtils.nullToEmpty(role.getName()));
        }
    }

    /**
     * Picks the styled title by enum. Welcome, deletion, role and report cases have their own
     * whole-sentence templates, and UNKNOWN shows a not-supported message. Every other type falls
     * to the default of bold linked names plus getActivityAction.
     */
    public String getRichActivityTitle() {

        switch (getEnumType()) {
            case SPACE_WELCOME:
                return getWelecomeMsg();

            case FEED_DELETE:
                return BaseApplication.getInstance().getString(R.string.your_feed_is_delted, getFeedTypeStr());
            case FEED_DELETE_FOR_REPORT:
                return BaseApplication.getInstance().getString(R.string.your_feed_is_report_delted, getFeedTypeStr());

            case ROLE_ASSIGN:
                return getRoleAssignStr();
            case ROLE_RETRIEVED:
                return getRoleRevokeStr();

            // Example: with three reporters and aggregate_count 5, the reporter text is "A、B"
            // followed by the dot_nunber_ren string filled with 5. With aggregate_count 2 or less,
            // nothing is appended.
            case REPORT_FEED:
                return BaseApplication.getInstance().getString(R.string.this_feed_report_by, getFeedTypeStr(), getUsersName() + (aggregate_count > AGRRCOUNT ? BaseApplication.getInstance().getString(R.string.dot_nunber_ren, aggregate_count) : ""));
            case REPORT_USER:
                return BaseApplication.getInstance().getString(R.string.this_user_report_by, getReportedUserName(), getUsersName() + (aggregate_count > AGRRCOUNT ? BaseApplication.getInstance().getString(R.string.dot_nunber_ren, aggregate_count) : ""));

            case UNKNOWN:
                return BaseApplication.getInstance().getString(R.string.msg_not_supported);
            // The names here are both linked and bolded, unlike the plain names used by
            // getActivityTitle.
            default:
                return CommonUtils.toBoldHtml(CommonUtils.toLinkHtml(getUsersName(), "", com.ralnovo.fun.emojilibs.R.color.b1a)) + " " + getActivityAction();
        }
    }

    public String getFeedTypeStr() {
        return feed == null ? "" : feed.getTypeStr();
    }

    /**
     * Plain-text form without HTML, so it suits places that cannot render markup.
     */
    public String getActivityTitle() {
        return getUsersName() + " " + getActivityAction();
    }

    /**
     * Returns only the verb phrase that follows the names. Types handled elsewhere, or not listed
     * here, get "".
     */
    public String getActivityAction() {
        switch (getEnumType()) {
            case MEMBER:
                // Once more than AGRRCOUNT users acted, the "more" template shows the full count.
                // For example, aggregate_count 3 uses join_circle_more with 3.
                if (aggregate_count > AGRRCOUNT) {
                    return BaseApplication.getInstance().getString(R.string.join_circle_more, aggregate_count);
                } else {
                    return BaseApplication.getInstance().getString(R.string.joined_circle);
                }

            case LIKE:
                if (aggregate_count > AGRRCOUNT) {
                    return BaseApplication.getInstance().getString(R.string.like_feed_more, aggregate_count, getFeedTypeStr());
                } else {
                    return BaseApplication.getInstance().getString(R.string.like_feed, getFeedTypeStr());
                }

            case COMMENT:
                // Inserts the comment's notify text, or "" when there is no comment or its text is
                // empty.
                return BaseApplication.getInstance().getString(R.string.comment_feed, (comment != null && !TextUtils.isEmpty(comment.getNotifyComentsTextImg())) ? comment.getNotifyComentsTextImg() : "");
            case COMMENT_REPLY:
                return BaseApplication.getInstance().getString(R.string.reply_comment, (comment != null && !TextUtils.isEmpty(comment.getNotifyComentsTextImg())) ? comment.getNotifyComentsTextImg() : "");

            case FRIEND:
                return BaseApplication.getInstance().getString(R.string.just_follow);

            case COMMENT_DEL:
                // A deleted comment reuses the comment_feed template, but with a struck-through,
                // grey "deleted" label in place of the text.
                return BaseApplication.getInstance().getString(R.string.comment_feed, CommonUtils.toStrikeHtml(CommonUtils.toFontColorHtml(BaseApplication.getInstance().getString(R.string.deleted_comment), R.color.c7c7c7)));

            case REPLY_DEL:
                return BaseApplication.getInstance().getString(R.string.reply_comment, CommonUtils.toStrikeHtml(CommonUtils.toFontColorHtml(BaseApplication.getInstance().getString(R.string.deleted_reply), R.color.c7c7c7)));

            case FEED:
                return getFeed().getActivityStr();

            case COMMENT_LIKE:
                if (aggregate_count > AGRRCOUNT) {
                    return BaseApplication.getInstance().getString(R.string.like_comment_more, aggregate_count);
                } else {
                    return BaseApplication.getInstance().getString(R.string.like_comment);
                }

            case FEED_VOTE:
                if (aggregate_count > AGRRCOUNT) {
                    return BaseApplication.getInstance().getString(R.string.take_vote_more, aggregate_count);
                } else {
                    return BaseApplication.getInstance().getString(R.string.take_vote);
                }

            case FOLLOW:
                return BaseApplication.getInstance().getString(R.string.followed_you);

            default:
                return "";
        }
    }

    public User getFirstUser() {
        if (CommonUtils.isNotEmptyCollection(members)) {
            return members.get(0);
        }
        return null;
    }

    /**
     * Passes the event to every member rather than stopping at the first match, so repeated
     * entries for the same uid are all updated. Returns true if any member reported a change.
     */
    public boolean updateDisplayNameChange(DisplayNameChange event) {
        boolean change = false;
        if (CommonUtils.isNotEmptyCollection(members)) {
            for (User u1 : members) {
                if (u1.updateDisplayNameChange(event.uid, event.newDisplayName)) {
                    change = true;
                }
            }
        }
        return change;
    }

    /**
     * True only for COMMENT or COMMENT_REPLY entries whose comment has a non-empty image URL.
     */
    public boolean hasCommentImg() {
        return (getEnumType() == Type.COMMENT || getEnumType() == Type.COMMENT_REPLY) && comment != null && !TextUtils.isEmpty(comment.getImg_url());
    }

    /**
     * Maps the wire codes to cases. The codes are not contiguous, so any gaps resolve to UNKNOWN.
     */
    public enum Type {
        UNKNOWN(-1),
        SPACE_WELCOME(0),
        FEED(1),
        MEMBER(2),
        COMMENT(3),
        LIKE(4),
        FRIEND(5),
        COMMENT_REPLY(6),
        COMMENT_LIKE(7),
        FEED_DELETE(8),
        FEED_VOTE(9),
        FEED_DELETE_FOR_REPORT(10),
        FOLLOW(14),
        COMMENT_DEL(15),
        REPLY_DEL(16),
        ROLE_ASSIGN(21),
        ROLE_RETRIEVED(22),
        REPORT_FEED(41),
        REPORT_USER(42);

        final int value;

        Type(int value) {
            this.value = value;
        }
    }

    /**
     * Cap on listed names, and the aggregate_count threshold for switching to "more" templates.
     */
    private final static int AGRRCOUNT = 2;

    public long getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public long getId() {
        return id;
    }

    public long getAggregate_count() {
        return aggregate_count;
    }

    public Feed getFeed() {
        return feed;
    }

    public List<User> getMembers() {
        return members;
    }

    public SpaceMember getTarget_member() {
        return target_member;
    }

    public long getSpace_id() {
        return space_id;
    }

    public Space getSpace() {
        return space;
    }

    public Comment getComment() {
        return comment;
    }

    public Comment getTarget_comment() {
        return target_comment;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the resolved enum rather than the raw int, so unmatched codes read as UNKNOWN.
     */
    public Type getType() {
        return getEnumType();
    }

    /**
     * Only the raw code changes here; any enum value already cached is kept.
     */
    public void setType(int type) {
        this.type = type;
    }

    public long getUpdate_time() {
        return update_time;
    }


    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * Same value as getSpace_id.
     */
    public long getSpaceId() {
        return space_id;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setAggregate_count(long aggregate_count) {
        this.aggregate_count = aggregate_count;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setTarget_member(SpaceMember target_member) {
        this.target_member = target_member;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setTarget_comment(Comment target_comment) {
        this.target_comment = target_comment;
    }
}
