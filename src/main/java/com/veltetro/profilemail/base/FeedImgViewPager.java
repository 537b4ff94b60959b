package com.veltetro.profilemail.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image pager of a feed: swipes between the feed's pictures and hands the swipe to the page
 * behind at the first and last picture.
 */
public class FeedImgViewPager extends FunViewPager {

    public FeedImgViewPager(Context context) {
        super(context);
    }

    public FeedImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPageListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
