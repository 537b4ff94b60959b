// Stand-in for ExpandingCollection (com.ramotion.expandingcollection): makes the cards of an ECPagerView; each card holds a content list that
// instantiateCard fills.
package com.ramotion.expandingcollection;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class ECPagerViewAdapter extends PagerAdapter {
    private final Context context;
    private final int count;

    public ECPagerViewAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    public abstract void instantiateCard(LayoutInflater inflater, int position, int count, ECPagerCardContentList list);

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout card = new FrameLayout(context);
        ECPagerCardContentList list = new ECPagerCardContentList(context);
        card.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        instantiateCard(LayoutInflater.from(context), position, count, list);
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
