// Stand-in for ExpandingCollection (com.ramotion.expandingcollection): the scrolling list inside a card.
package com.ramotion.expandingcollection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class ECPagerCardContentList extends RecyclerView {
    public ECPagerCardContentList(Context context) {
        super(context);
    }
}
