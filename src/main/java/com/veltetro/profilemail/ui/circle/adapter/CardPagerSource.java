package com.veltetro.profilemail.ui.circle.adapter;

import android.support.v7.widget.CardView;

/**
 * Supplies the card scale, card views and card count for a paged card display.
 */
public interface CardPagerSource {
    float getScale();

    CardView getCardView(int i);

    int getCount();
}
