// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): callbacks while an activity is swiped back.
package com.jude.swipbackhelper;

public interface SwipeListener {
    /** The page is dragged: percent of the width and pixels. */
    void onScroll(float percent, int px);

    /** A drag has started at the left edge. */
    void onEdgeTouch();

    /** The drag went far enough and the activity closes. */
    void onScrollToClose();
}
