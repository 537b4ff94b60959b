/*
 * Holds a space's member statistics: the total and yesterday's counts, counts per generation
 * bucket, and counts per sex. The two "other" counts are recomputed from member_count on every
 * read instead of returning what the setters stored.
 */
package com.veltetro.profilemail.data;

public class SpaceStats {

    private long space_id;

    private int member_count;
    private int yesterday_member_count;

    private int generation95_count;
    private int generation90_count;
    private int generation85_count;
    private int generation80_count;
    private int other_age_count;

    private int male_count;
    private int female_count;
    private int other_sex_count;

    private int yesterday_feed_count;

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getYesterday_member_count() {
        return yesterday_member_count;
    }

    public void setYesterday_member_count(int yesterday_member_count) {
        this.yesterday_member_count = yesterday_member_count;
    }

    public int getGeneration95_count() {
        return generation95_count;
    }

    public void setGeneration95_count(int generation95_count) {
        this.generation95_count = generation95_count;
    }

    public int getGeneration90_count() {
        return generation90_count;
    }

    public void setGeneration90_count(int generation90_count) {
        this.generation90_count = generation90_count;
    }

    public int getGeneration85_count() {
        return generation85_count;
    }

    public void setGeneration85_count(int generation85_count) {
        this.generation85_count = generation85_count;
    }

    public int getGeneration80_count() {
        return generation80_count;
    }

    public void setGeneration80_count(int generation80_count) {
        this.generation80_count = generation80_count;
    }

    public int getOther_age_count() {
        // Overwrites the field on every call, so a value passed to setOther_age_count is replaced.
        // Example: 100 members with 10, 20, 30 and 25 in the four buckets gives 15. Nothing clamps
        // the result, so buckets that sum above member_count give a negative number.
        other_age_count = member_count - generation80_count - generation85_count - generation90_count - generation95_count;
        return other_age_count;
    }

    /**
     * Holds only until the next getOther_age_count call recomputes the field.
     */
    public void setOther_age_count(int other_age_count) {
        this.other_age_count = other_age_count;
    }

    public int getMale_count() {
        return male_count;
    }

    public void setMale_count(int male_count) {
        this.male_count = male_count;
    }

    public int getFemale_count() {
        return female_count;
    }

    public void setFemale_count(int female_count) {
        this.female_count = female_count;
    }

    public int getOther_sex_count() {
        // Same pattern: 100 members with 40 male and 45 female gives 15, and any value from the
        // setter is discarded.
        other_sex_count = member_count - male_count - female_count;
        return other_sex_count;
    }

    /**
     * Holds only until the next getOther_sex_count call recomputes the field.
     */
    public void setOther_sex_count(int other_sex_count) {
        this.other_sex_count = other_sex_count;
    }

    public int getYesterday_feed_count() {
        return yesterday_feed_count;
    }

    public void setYesterday_feed_count(int yesterday_feed_count) {
        this.yesterday_feed_count = yesterday_feed_count;
    }
}
