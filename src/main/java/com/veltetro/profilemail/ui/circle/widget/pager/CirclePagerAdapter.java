/*
 * FragmentPagerAdapter that builds a circle's pages, with the kind of page fixed by pageType: 1
 * makes feed lists, 0 recommended topics and 2 party lists. getItem copies the current circle id
 * or circle into each new fragment's arguments, so setCircleId and setCircle must be called before
 * the pager creates its pages. The two feed fragments are kept in fields so callers can reach them
 * through getFeedListFragment.
 */
package com.veltetro.profilemail.ui.circle.widget.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltetro.profilemail.base.BaseEmptyViewFragment;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.Topic;
import com.veltetro.profilemail.ui.circle.CircleRecommendFragment;
import com.veltetro.profilemail.ui.circle.fragment.CirclePartyContentFragment;
import com.veltetro.profilemail.ui.feed.FeedListFragment;

import java.util.List;

public class CirclePagerAdapter extends FragmentPagerAdapter {

    private int pageType;
    private int pageCount;

    /**
     * Stays -1 until setCircleId is called, and feed pages created before then receive -1.
     */
    private long circleId = -1;//圈子id
    private Space circle;
    private List<Topic> topics;
    //当前圈子新鲜事对应的fragment
    FeedListFragment firstFeedFragment;
    FeedListFragment secondFeedFragment;

    public CirclePagerAdapter(FragmentManager fm, int pageCount, int pageType) {
        super(fm);
        this.pageCount = pageCount;
        this.pageType = pageType;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    /**
     * Any pageType other than 0, 1 or 2 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Topic topic = null;
        BaseEmptyViewFragment fragment = null;
        switch (pageType) {
            case 1: // feed lists
                Bundle feedArgs = new Bundle();
                // Position 0 gets feed data source 3 and every other position data source 4; each
                // call replaces the stored field with the new fragment.
                if (position == 0) {
                    feedArgs.putInt("DATA_SOURCE_PARAM", 3);
                    firstFeedFragment = new FeedListFragment();
                    fragment = firstFeedFragment;
                } else {
                    feedArgs.putInt("DATA_SOURCE_PARAM", 4);
                    secondFeedFragment = new FeedListFragment();
                    fragment = secondFeedFragment;
                }
                feedArgs.putLong("DATA_SOURCE_PARAM_CIRCLE_ID", circleId);
                fragment.setArguments(feedArgs);
                break;
            case 0: // recommended topics
                // With topics null or empty, the recommend page is created with a null topic.
                if (topics != null && !topics.isEmpty()) {
                    topic = topics.get(position);
                }
                fragment = CircleRecommendFragment.newInstance(topic);
                break;
            case 2: // parties
                fragment = new CirclePartyContentFragment();
                Bundle bundle = new Bundle();
                // These keys must match the ones read in CirclePartyContentFragment.loadArguments.
                bundle.putInt("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_position_key", position);
                bundle.putParcelable("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key", circle);
                fragment.setArguments(bundle);
                break;

        }
        return fragment;
    }

    /**
     * Returns the fragment most recently created for position 0 or 1, null before getItem has made
     * it, and null for any other position.
     */
    public FeedListFragment getFeedListFragment(int positon) {
        if (positon == 0) {
            return firstFeedFragment;
        } else if (positon == 1) {
            return secondFeedFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        // Fixed at construction; it does not follow the size of topics.
        return pageCount;
    }

    public void setCircle(Space circle) {
        this.circle = circle;
    }
}
