/*
 * Page-change listener that animates ViewPager cards while the pager is dragged, taking card views
 * from a CardPagerSource. The constructor registers it on the pager; each onPageScrolled call
 * picks the leaving and arriving cards from the scroll direction, then sets each card's elevation,
 * and its scale when scaleEnabled is true, in proportion to how far it is in view. lastOffset
 * keeps the previous offset so the next call can tell the direction.
 */
package com.veltetro.profilemail.ui.circle.widget.pager;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.veltetro.profilemail.ui.circle.adapter.CardPagerSource;

public class CardPageTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private boolean scaleEnabled;
    private float lastOffset;

    private CardPagerSource adapter;

    public CardPageTransformer(ViewPager viewPager, CardPagerSource adapter) {
        viewPager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        float baseElevation = adapter.getBaseElevation();
        float realOffset;
        // A falling offset since the previous call means the drag runs back toward the lower
        // position.
        boolean goingLeft = lastOffset > offset;
        int currentPosition;
        if (goingLeft) {
            // Going left, the card at position + 1 is the one leaving and position stays the
            // arriving card.
            realOffset = 1 - offset;
            currentPosition = position + 1;
        } else {
            currentPosition = position;
            position = currentPosition + 1;
            realOffset = offset;
        }

        // Skips the frame when either index is past the last item, e.g. at the end of the pager.
        if (position > adapter.getCount() - 1
                || currentPosition > adapter.getCount() - 1) {
            return;
        }

        CardView currentCard = adapter.getCardView(currentPosition);

        if (currentCard != null) {
            if (scaleEnabled) {
                float currentScale = (float) (1 + 0.1 * (1 - realOffset));
                currentCard.setScaleX(currentScale);
                currentCard.setScaleY(currentScale);
            }

            // Example: position 2, offset 0.3 moving right gives current card 2 at 5.9 times the
            // base elevation and next card 3 at 3.1 times; with scaling, scales 1.07 and 1.03.
            currentCard.setCardElevation((baseElevation + (baseElevation * 7)
                    * (1 - realOffset)));
        }

        CardView nextCard = adapter.getCardView(position);

        if (nextCard != null) {

            if (scaleEnabled) {
                float nextScale = (float) (1 + 0.1 * (realOffset));
                nextCard.setScaleX(nextScale);
                nextCard.setScaleY(nextScale);
            }

            nextCard.setCardElevation((baseElevation + baseElevation * 7 * realOffset));
        }

        lastOffset = offset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

}
