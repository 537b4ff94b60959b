/*
 * Pages through a fixed set of three CircleCreateFragment pages, creating each from its page index
 * whenever the pager asks for that position.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veltetro.profilemail.ui.circle.fragment.CircleCreateFragment;

public class CircleCreatePagerAdapter extends FragmentPagerAdapter {
    public CircleCreatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return CircleCreateFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
