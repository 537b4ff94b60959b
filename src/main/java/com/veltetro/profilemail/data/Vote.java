/*
 * Holds one vote shown with a feed, with its options, the current user's picks and its counts, and
 * derives display text and state from them. Expiry comes from expire_time, where 0 means no
 * deadline, and drives both the status text and its color. The feed list shows at most three
 * options through getFeedFlowOptions, and showFlowOptionMore tells whether more exist. Option
 * isSelected flags reflect voted_options only after parseExtendData runs, and getTotalOptionCount
 * caches its first result.
 */
package com.veltetro.profilemail.data;

import android.app.Application;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Vote {
    private long id;
    private String content;
    private long expire_time;
    private List<VoteOption> options;
    private int required_option;
    private int allow_multi;
    private int allow_anonymous;
    private List<String> voted_options;
    private long vote_count;
    private long feed_id;
    private ImageInfo image;
    private int type = -1;
    /**
     * -1 marks the total as not yet computed. getTotalOptionCount replaces it on the first call
     * and never resets it.
     */
    private long totalOptionCount = -1;
    private long voteImgId;


    public int getAllow_anonymous() {
        return allow_anonymous;
    }

    public int getAllow_multi() {
        return allow_multi;
    }

    public String getContent() {
        return content;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * An expire_time of 0 yields the no-deadline string. Any other value, including one already
     * past, is formatted as a deadline.
     */
    public String getExpire_timeStr(){
        long opentime=getExpire_time();
        Application application=BaseApplication.getInstance();
        if(opentime==0){
            return application.getString(R.string.long_time_valid);
        }else {
            return application.getString(R.string.dead_line_time, AppUtils.formatDateTime(getExpire_time()));
        }
    }

    /**
     * Copies options in order and returns right after adding the item at index 2, so the result
     * holds at most three: five options give the first three, two options give both. A null or
     * empty list gives a new empty list.
     */
    public List<VoteOption> getFeedFlowOptions(){
        List<VoteOption> result=new ArrayList<>();
        if(CommonUtils.isNotEmptyCollection(options)){
            for(int i=0;i<options.size();i++){
                result.add(options.get(i));
                if(i>=2){
                    return result;
                }
            }
            return result;
        }else {
            return result;
        }
    }

    public long getFeed_id() {
        return feed_id;
    }

    public long getId() {
        return id;
    }

    public ImageInfo getImage() {
        return image;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public int getRequired_option() {
        return required_option;
    }

    /**
     * An expired vote shows the end string. Otherwise the voting string is filled with single
     * choice when allow_multi is 0, and with multi choice for any other value.
     */
    public String getStatusStr() {
        return isExpired() ? BaseApplication.getInstance().getString(R.string.vote_end)
                : BaseApplication.getInstance().getString(R.string.voting, allow_multi == 0 ?
                BaseApplication.getInstance().getString(R.string.single_choice) : BaseApplication.getInstance().
                getString(R.string.multi_choice));
    }

    public int getStatusStrColorRes() {
        return isExpired() ? R.color.color_expired : R.color.color_normal;
    }

    public String getTitile() {
        return content;
    }

    /**
     * Single choice uses vote_count directly. With multiple choice the per-option counts are
     * summed, so options with 3 and 4 votes give 7 whatever vote_count holds; null options fall
     * back to vote_count. The result is kept, so later setVote_count or setOptions calls do not
     * change it.
     */
    public long getTotalOptionCount() {
        if (totalOptionCount == -1) {
            if (allow_multi == 0) {
                totalOptionCount = vote_count;
            } else {
                if (options == null) {
                    totalOptionCount = vote_count;
                } else {
                    totalOptionCount = 0;
                    for (VoteOption option : options) {
                        totalOptionCount += option.getVote_count();
                    }
                }
            }
        }
        return totalOptionCount;
    }

    public int getType() {
        return type;
    }

    public String getVoteImg() {
        // Returns an empty string when image is null instead of dereferencing it.
        return image==null ? "" : image.getImg_url();
    }

    public long getVoteImgId() {
        return voteImgId;
    }

    public long getVote_count() {
        return vote_count;
    }

    public String getVotedNumberStr() {
        return BaseApplication.getInstance().getString(R.string.voted_number, vote_count);
    }

    public List<String> getVoted_options() {
        return voted_options;
    }

    /**
     * An expire_time of 0 or below never expires, which matches the no-deadline text in
     * getExpire_timeStr. A positive time expires once the clock passes it.
     */
    public boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        return currentTime > expire_time && expire_time > 0;
    }

    public boolean isMeVoted() {
        return CommonUtils.isNotEmptyCollection(voted_options);
    }

    /**
     * Marks each option whose id, written as a decimal string, appears in voted_options; for
     * example id 42 matches "42". It only sets flags to true and never clears them. It needs
     * options to be non-null whenever voted_options is non-empty.
     */
    public void parseExtendData() {
        if (CommonUtils.isNotEmptyCollection(voted_options)) {
            for (VoteOption opt : options) {
                if (voted_options.contains("" + opt.getId())) {
                    opt.setSelected(true);
                }
            }
        }
    }

    public void setAllow_multi(int allow_multi) {
        this.allow_multi = allow_multi;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public void setRequired_option(int required_option) {
        this.required_option = required_option;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoteImgId(long voteImgId) {
        this.voteImgId = voteImgId;
    }

    public void setVote_count(long vote_count) {
        this.vote_count = vote_count;
    }

    public void setVoted_options(List<String> voted_options) {
        this.voted_options = voted_options;
    }

    /**
     * Pairs with getFeedFlowOptions: true exactly when there are more options than the three it
     * returns.
     */
    public boolean showFlowOptionMore(){
        return CommonUtils.isNotEmptyCollection(options)&&options.size()>3;
    }
}
