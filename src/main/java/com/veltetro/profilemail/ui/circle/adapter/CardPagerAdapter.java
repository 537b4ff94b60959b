/*
 * Builds one CardFragment per subject when constructed and pages through them, while also serving
 * as a CardPagerSource so callers can reach each page's CardView and the shared base elevation.
 * The fragment list and the page count are both filled in the constructor. The list is later kept
 * in step with whatever fragment the fragment manager actually attaches at each position, so
 * getCardView reaches the fragment on screen.
 */
package com.veltetro.profilemail.ui.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.ui.circle.fragment.CardFragment;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends FragmentStatePagerAdapter implements CardPagerSource {

    private List<CardFragment> fragments = new ArrayList<>();
    /**
     * Fixed at construction to the number of subjects.
     */
    private int count = 0;
    private float baseElevation = 0f;

    public CardPagerAdapter(FragmentManager fm, float baseElevation, List<Subject> subjects) {
        super(fm);
        this.baseElevation = baseElevation;
        count = subjects.size();
        for (int i = 0; i < count; i++) {
            addFragment(CardFragment.newInstance(i, subjects.get(i)));
        }
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CardView getCardView(int i) {
        return fragments.get(i).getCardView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state rather than the one
        // getItem built; storing it here keeps getCardView pointing at the live instance. The cast
        // requires every page to be a CardFragment.
        Object object = super.instantiateItem(container, position);
        fragments.set(position, (CardFragment) object);
        return object;
    }

    public void addFragment(CardFragment fragment) {
        fragments.add(fragment);
    }
}
