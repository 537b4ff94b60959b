/*
 * Pager tab title that puts a left icon beside its text and swaps it between the selected and
 * normal resources as the indicator changes tabs.
 */
package com.veltetro.profilemail.base.magicindicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PagerIconTitleView extends SimplePagerTitleView {

    /**
     * 0 means no icon. The selection callbacks then leave the drawables unchanged.
     */
    private int selectedIconRes = 0;
    private int normalIconRes = 0;

    public PagerIconTitleView(Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained with setIcons.
     */
    public PagerIconTitleView setDrawablePadding(int padding){
        setCompoundDrawablePadding(padding);
        return this;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if(this.normalIconRes > 0) {
            setCompoundDrawablesWithIntrinsicBounds(normalIconRes, 0, 0, 0);
        }
    }

    /**
     * Only stores the ids; no icon appears until the first onSelected or onDeselected call.
     */
    public PagerIconTitleView setIcons(int selectedRes,int normalRes) {
        this.selectedIconRes = selectedRes;
        this.normalIconRes = normalRes;
        return this;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if(this.selectedIconRes > 0) {
            setCompoundDrawablesWithIntrinsicBounds(selectedIconRes, 0, 0, 0);
        }
    }
}
