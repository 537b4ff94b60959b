/*
 * Holds one option of a vote with its description, vote count, voter avatars and display state.
 * isSelected starts false and is set by Vote.parseExtendData; percent is stored as given and not
 * computed here.
 */
package com.veltetro.profilemail.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.lightyear.R;

import java.util.List;

public class VoteOption {
    private long id;
    private String option_desc;
    private long vote_count;
    private long vote_id;
    private List<String> avatar_urls;
    private int percent;
    private boolean isSelected = false;
    private long spaceId;

    /**
     * Only the description is set, and id, counts and percent stay 0; VoteLocal builds its draft
     * options this way.
     */
    public VoteOption(String option) {
        this.option_desc=option;
    }

    public List<String> getAvatar_urls() {
        return avatar_urls;
    }

    public long getId() {
        return id;
    }

    public String getOption_desc() {
        return option_desc;
    }

    public int getPercent() {
        return percent;
    }

    public long getSpaceId() {
        return spaceId;
    }

    /**
     * Returns the formatted count only from 5 votes up: 4 votes give an empty string, while 5 give
     * the string filled with "5".
     */
    public String getVoteMemberDesc(){
        return vote_count>=5?BaseApplication.getInstance().getString(R.string.ren_number_more,vote_count+""):"";
    }

    public long getVote_count() {
        return vote_count;
    }

    public long getVote_id() {
        return vote_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAvatar_urls(List<String> avatar_urls) {
        this.avatar_urls = avatar_urls;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOption_desc(String option_desc) {
        this.option_desc = option_desc;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public void setVote_count(long vote_count) {
        this.vote_count = vote_count;
    }

    public void setVote_id(long vote_id) {
        this.vote_id = vote_id;
    }
}
