package com.veltetro.profilemail.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Pager of fragments that are created once per page and kept (in the fragment manager) while the
 * pager lives. A subclass gives each page's fragment by getItem or createFragment, and may
 * watch page creation (createItem) and answer page positions (itemPosition).
 */
public abstract class CachedFragmentPagerAdapter extends FragmentPagerAdapter {

    public CachedFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /** The fragment of a page; a subclass that answers getItem itself needs none. */
    public Fragment createFragment(int position) {
        throw new UnsupportedOperationException("no fragment for page " + position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItem(container, position);
    }

    /** The page's fragment: the kept one, or a new one from getItem. */
    public Object createItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return itemPosition(object);
    }

    public int itemPosition(Object object) {
        return POSITION_UNCHANGED;
    }
}
