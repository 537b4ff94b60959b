/*
 * Holds a vote being composed locally, with its options as plain strings, and turns it into a Vote
 * through toLFeedVote. Each option string becomes a VoteOption carrying only its description, and
 * the image URL is wrapped in a new ImageInfo.
 */
package com.veltetro.profilemail.data;

import java.util.ArrayList;
import java.util.List;

public class VoteLocal {

    private List<String> options;
    private String content;
    private long expire_time;
    /**
     * Defaults to 1 when setRequired_option is never called.
     */
    private int required_option = 1;
    private int allow_multi;
    private int allow_anonymous;
    private String voteImg;
    private long img_id;

    /**
     * Builds fresh VoteOption objects on each call, one per string and in the same order. The new
     * options keep id 0 and vote_count 0. options must be non-null, or the loop throws
     * NullPointerException.
     */
    private List<VoteOption> getViteOptions() {
        List<VoteOption> list = new ArrayList<>();
        for (String str : options) {
            list.add(new VoteOption(str));
        }
        return list;
    }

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

    public long getImg_id() {
        return img_id;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getRequired_option() {
        return required_option;
    }

    public String getVoteImg() {
        return voteImg;
    }

    /**
     * Unlike Vote.isExpired there is no zero check, so an expire_time of 0 counts as expired at
     * any current time.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expire_time;
    }

    public void setAllow_anonymous(int allow_anonymous) {
        this.allow_anonymous = allow_anonymous;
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

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setRequired_option(int required_option) {
        this.required_option = required_option;
    }

    public void setVoteImg(String voteImg) {
        this.voteImg = voteImg;
    }


    /**
     * The new Vote keeps its defaults for everything not set here, such as id 0 and type -1. Its
     * total count is computed later, on first request.
     */
    public Vote toLFeedVote() {
        Vote vote = new Vote();
        vote.setContent(content);
        vote.setExpire_time(expire_time);
        vote.setOptions(getViteOptions());
        vote.setRequired_option(required_option);
        vote.setAllow_multi(allow_multi);
        vote.setImage(new ImageInfo(voteImg));
        return vote;
    }
}
