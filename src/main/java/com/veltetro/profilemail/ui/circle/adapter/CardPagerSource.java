package com.veltetro.profilemail.ui.circle.adapter;

import android.support.v7.widget.CardView;

/**
 * Supplies the card base elevation, card views and card count for a paged card display.
 */
public interface CardPagerSource {
    float getBaseElevation();

    CardView getCardView(int i);

    int getCount();
}
