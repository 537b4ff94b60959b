/*
 * Models one comment in a feed thread together with its replies, held newest first in
 * sub_comments. It turns them into display lists for a folded or expanded reply area, adding
 * placeholder rows made by obtainDisplayItem. Local adds and removes also shift the fold window,
 * so replies posted on the device stay visible. Other methods build HTML-like rich text for
 * comments, create local reply comments, and pass display-name changes down the tree. Equality and
 * hashing use only id, and the lookups by id depend on that.
 */
package com.veltetro.profilemail.data;

import android.text.TextUtils;

import app.util.IdGenerator;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.event.DisplayNameChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Comment {
    private long id;
    private long feed_id;
    private User member;

    private long comment_count;
    private List<Comment> sub_comments;
    private User replied_member;
    private String content;

    /**
     * These two fields mark a synthetic row that shows a count or a "hide" label, not a real
     * comment.
     */
    private boolean isLocalDisplayCount = false;
    private String localDisplayCountText = "";

    private int liked;
    private long like_count;

    private String draftReplyCommentText;
    private String draftReplyCommentImage;

    private long create_time;
    private String img_url;
    private long root_cid;

    private long space_id;

    private boolean showAll = false;
    private boolean isLoading = false;
    //本地构造的假数据，见 isFake()
    private boolean inPaper = false;
    private int type;
    /**
     * These counters widen and narrow the fold window in getDisplaySubComents by one for each
     * local add or remove made while the server holds more replies than are loaded.
     */
    private int manualyAddedCount;
    private int manualyRemoveCount;
    /**
     * The number of replies shown while the thread is folded, before the local adjustments are
     * applied.
     */
    private final static int SUB_COMMENTS_FOLD_COUNT = 6;

    private Space space;

    public Comment() { }

    public Comment(long id, long feed_id, User member, User replied_member, String content, long create_time, String imgUrl, long root_cid) {
        this.id = id;
        this.feed_id = feed_id;
        this.member = member;
        this.replied_member = replied_member;
        this.content = content;
        this.create_time = create_time;
        img_url = imgUrl;
        this.root_cid = root_cid;
        this.inPaper = true;
    }

    public Comment(long id) {
        this.id = id;
    }

    /**
     * Builds a placeholder row. In expanded mode a count of 0 shows the hide_reply text, because
     * nothing is left to load and the row acts as a collapse control. Every other case shows
     * count_comments with the count. BaseApplication must be initialized before this is called.
     */
    public static Comment obtainDisplayItem(long count, boolean showAll) {
        Comment item = new Comment();
        item.showAll = showAll;
        item.isLocalDisplayCount = true;
        if (showAll) {
            item.localDisplayCountText = (count == 0 ?BaseApplication.getInstance().getString(R.string.hide_reply) : BaseApplication.getInstance().getString(R.string.count_comments, count));
        } else {
            item.localDisplayCountText = BaseApplication.getInstance().getString(R.string.count_comments, count);
        }
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Comment)) return false;
        if (obj == this) return true;
        // Only the id is compared, so new Comment(id) finds a matching element through
        // List.indexOf in the remove and update methods.
        return this.id == ((Comment) obj).id;
    }

    public String getCreatorName() {
        if (member == null) {
            return "";
        } else {
            return member.getDisplayNameOrNickName();
        }
    }

    /**
     * Example with comment_count 10, 4 loaded replies and no local changes: count is 6; 10 > 6
     * adds a placeholder for 4 hidden replies. The loop then starts at min(6, 4) - 1 = 3 and adds
     * indices 3, 2, 1, 0, reversing the newest-first list so the oldest shown reply comes first.
     * This assumes sub_comments is non-null whenever comment_count is positive.
     */
    public List<Comment> getDisplaySubComents() {
        if (comment_count <= 0) {
            return Collections.emptyList();
        }
        List<Comment> subDisplayTmp = new ArrayList<>();
        int count = SUB_COMMENTS_FOLD_COUNT + manualyAddedCount - manualyRemoveCount;
        if (comment_count > count) {
            subDisplayTmp.add(obtainDisplayItem(comment_count - count, false));
        }
        for (int i = (count > sub_comments.size() ? sub_comments.size() : count) - 1; i >= 0; i --) {
            subDisplayTmp.add(sub_comments.get(i));
        }
        return subDisplayTmp;
    }

    /**
     * The placeholder counts replies not yet loaded. With comment_count 8 and 5 loaded it shows 3;
     * with all 8 loaded the count is 0 and it shows hide_reply. All loaded replies follow, oldest
     * first.
     */
    public List<Comment> getDisplayAllSubComents() {
        if (comment_count <= 0) {
            return Collections.emptyList();
        }
        List<Comment> subAllDisplayTmp = new ArrayList<>();
        subAllDisplayTmp.add(obtainDisplayItem(comment_count - sub_comments.size(), true));
        subAllDisplayTmp.addAll(getReverseSubComment());
        return subAllDisplayTmp;
    }

    /**
     * Returns a reversed copy, so sub_comments itself is never reordered; null or empty gives an
     * immutable empty list.
     */
    public List<Comment> getReverseSubComment() {
        if (CommonUtils.isNotEmptyCollection(sub_comments)) {
            List<Comment> subCommentsReverse = new ArrayList<>();
            for (int i = sub_comments.size() - 1; i >= 0; i --) {
                subCommentsReverse.add(sub_comments.get(i));
            }
            return subCommentsReverse;
        }
        return Collections.emptyList();
    }

    public long getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return AppUtils.nullToEmpty(content);
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDraftReplyCommentImage() {
        return draftReplyCommentImage;
    }

    public String getDraftReplyCommentText() {
        return draftReplyCommentText;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public long getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public long getLike_count() {
        return like_count;
    }

    public int getLiked() {
        return liked;
    }

    public String getLocalDisplayCountText() {
        return localDisplayCountText;
    }

    /**
     * Returns the id of the last element of sub_comments, or 0 when there are none.
     */
    public long getMinSubCommentsId() {
        if (CommonUtils.isNotEmptyCollection(sub_comments)) {
            return sub_comments.get(sub_comments.size() - 1).id;
        }
        return 0;
    }

    public User getReplied_user() {
        return replied_member;
    }

    public long getRoot_cid() {
        return root_cid;
    }

    public Space getSpace() {
        return space;
    }


    public long getSpace_id() {
        return space_id;
    }

    public List<Comment> getSub_comments() {
        return sub_comments;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return member;
    }

    /**
     * Hashes only id so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    public boolean isFake() {
        return inPaper;
    }

    public boolean isLiked() {
        return liked > 0;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isLocalDisplayCount() {
        return isLocalDisplayCount;
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * The new reply goes to index 0 to keep the list newest first. Example: count 10 with 6 loaded
     * becomes 11 with 7, and because the two differ manualyAddedCount rises, widening the folded
     * view by one so the new reply is not pushed into the hidden part. When every reply was
     * already loaded, e.g. 3 and 3 becoming 4 and 4, no adjustment is needed.
     */
    public void manualyAddSubComments(Comment newComment) {
        if (sub_comments == null) {
            sub_comments = new ArrayList<>();
        }
        sub_comments.add(0, newComment);
        comment_count += 1;
        if (sub_comments.size() != comment_count) {
            manualyAddedCount += 1;
        }
    }

    /**
     * Finds the reply by id through equals. Unknown ids and empty lists leave everything
     * unchanged. The remove counter is bumped only when the loaded list and the total disagree,
     * mirroring manualyAddSubComments.
     */
    public void manualyRemoveSubComments(long id) {
        if (CommonUtils.isNotEmptyCollection(sub_comments)) {
            int index = sub_comments.indexOf(new Comment(id));
            if (index >= 0) {
                sub_comments.remove(index);
                comment_count -= 1;
                if (sub_comments.size() != comment_count) {
                    manualyRemoveCount += 1;
                }
            }
        }
    }

    /**
     * Joins the rich text of each reply in list order with no separator between them.
     */
    public String getSubCommentText() {

        if (sub_comments == null || sub_comments.isEmpty()) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Comment item : sub_comments) {

            stringBuilder.append(item.getRichComentsText());

        }
       
        return stringBuilder.toString();
    }

    /**
     * An inline icon loaded from the app's assets, placed after the text of a comment that has an
     * image.
     */
    public final static String IMG_RICH_TEXT = "<img  vertical-align=\"middle\" src='file:///android_asset/ic_comment_has_img.png'/>";

    /**
     * The appended link uses a view_pic: scheme with the image URL so whoever handles the link can
     * open the picture; the icon and link are added only when img_url is non-empty.
     */
    public String getNotifyComentsTextImg() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getContent());

        if (!TextUtils.isEmpty(img_url)){
            stringBuilder.append(" ").append(IMG_RICH_TEXT);

            String text = BaseApplication.getInstance().getString(R.string.view_pic);

            stringBuilder.append(" <a href=\"view_pic:").append(img_url).append("\"").append(" ")
                    .append(CommonUtils.toFontColorHtml(text, R.color.FF8282))
                    .append("</a>");

        }

        return stringBuilder.toString();
    }

    /**
     * Needs a non-null member, because the author's rich nickname is appended without a null
     * check. The replied user's nickname is added only when present.
     */
    public String getComentsTextImg(){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getSpaceMember().getNickNameRichText());

        if (replied_member != null){
            stringBuilder.append(" ").append(getReplied_user().getReplyNickNameRichText());
        }

        stringBuilder.append(" ").append(getContent());

        if (!TextUtils.isEmpty(img_url)){
            stringBuilder.append(" ").append(IMG_RICH_TEXT);

            String text = BaseApplication.getInstance().getString(R.string.view_pic);

            stringBuilder.append(" <a href=\"view_pic:").append(img_url).append("\"")
                    .append(CommonUtils.toFontColorHtml(text, R.color.FF8282))
                    .append("</a>");

        }

        return stringBuilder.toString();
    };


    /**
     * Builds author, optional replied user and content without the image link; getRichTextOnly
     * builds the same string.
     */
    public String getRichComentsText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getSpaceMember().getNickNameRichText());

        if (replied_member != null) {
            stringBuilder.append(" ").append(getReplied_user().getReplyNickNameRichText());
        }

        stringBuilder.append(" ").append(getContent());

        return stringBuilder.toString();
    }

    public String getRichTextOnly(){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getSpaceMember().getNickNameRichText());

        if (replied_member != null){
            stringBuilder.append(" ").append(getReplied_user().getReplyNickNameRichText());
        }

        stringBuilder.append(" ").append(getContent());

        return stringBuilder.toString();
    };

    /**
     * Creates a local reply with a generated id, the current user as author and this comment's
     * author as the replied user. A top-level comment (root_cid 0) becomes the root; a nested one
     * passes its own root on, so replies stay under one thread.
     */
    public Comment reply2Me(String content, String imgUrl, long userid) {
        Comment comment = new Comment(IdGenerator.generateId(), feed_id, CCApplication.getInstance().getCurrentUser(), member, content, System.currentTimeMillis(), imgUrl, root_cid == 0 ? id : root_cid);
        comment.inPaper = true;
        return comment;
    }

    /**
     * Clears the fold-window adjustments, putting the folded view back to SUB_COMMENTS_FOLD_COUNT.
     */
    public void resetMannualyAddCount() {
        manualyAddedCount = 0;
        manualyRemoveCount = 0;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDraftReplyCommentImage(String draftReplyCommentImage) {
        this.draftReplyCommentImage = draftReplyCommentImage;
    }

    public void setDraftReplyCommentText(String draftReplyCommentText) {
        this.draftReplyCommentText = draftReplyCommentText;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setRoot_cid(long root_cid) {
        this.root_cid = root_cid;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setSpace(Space space) {
        this.space = space;
    }


    public void setSub_comments(List<Comment> sub_comments) {
        this.sub_comments = sub_comments;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Each update sits before || changed so it always runs. Written as changed || ..., the first
     * true result would skip the updates to later users and replies.
     */
    public boolean updateDisplayNameChange(DisplayNameChange event) {
        boolean changed = false;
        if(member != null) {
            changed = member.updateDisplayNameChange(event.uid, event.newDisplayName);
        }
        if(replied_member != null) {
            changed = replied_member.updateDisplayNameChange(event.uid, event.newDisplayName) || changed;
        }

        if(CommonUtils.isNotEmptyCollection(sub_comments)) {
            for(Comment sub: sub_comments){
                changed = sub.updateDisplayNameChange(event) || changed;
            }
        }
        return changed;
    }

    /**
     * Replaces the reply with a matching id in place, keeping its position; it does nothing when
     * the id is absent.
     */
    public void updateSubComments(long id, Comment comment) {
        if (CommonUtils.isNotEmptyCollection(sub_comments)) {
            int index = sub_comments.indexOf(new Comment(id));
            if (index >= 0) {
                sub_comments.set(index, comment);
            }
        }
    }

    public User getSpaceMember() {
        return member;
    }

    public User getSpaceRepliedMember() {
        return replied_member;
    }

}
