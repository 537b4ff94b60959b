/*
 * Plain mutable record of one bonus-ranking row: the ranked member, the bonus, the like count and
 * the rank number. Each getter and setter passes its field through unchanged.
 */
package com.veltetro.profilemail.data;

public class SubjectBonusRank {

    private float bonus;
    private long like_count;
    private long rank;
    private SpaceMember member;

    public float getBonus() {
        return bonus;
    }

    public long getLike_count() {
        return like_count;
    }

    public SpaceMember getMember() {
        return member;
    }

    public long getRank() {
        return rank;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public void setMember(SpaceMember member) {
        this.member = member;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }
}
