/*
 * Builds the whole sheet in code in the constructor. A padded vertical root holds a white rounded
 * card with the optional title and message and then the item rows, and under it a second card with
 * the cancel row. The window is made transparent, pinned to the bottom and given full width. Item
 * rows are numbered in one sequence across items and otherItems, so the listener tells them apart
 * only by index. showSheet shows the sheet and release dismisses it.
 */
package com.veltetro.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.util.DensityUtil;

/**
 * A sheet of choices that rises from the bottom of the screen: an optional title and message,
 * one row per item, and a separate cancel row. Tapping a row dismisses the sheet and hands the
 * row's index to the listener; cancel hands -1.
 */
public class ActionSheetDialog extends Dialog {

    public static final int CANCEL_POSITION = -1;

    public enum ActionSheetStyle {
        ActionSheet
    }

    private final OnSheetItemClickListener listener;

    public ActionSheetDialog(String title, String message, String cancel, String[] items,
                             String[] otherItems, Context context, ActionSheetStyle style,
                             OnSheetItemClickListener listener) {
        // Passes 0 as the colour, so the item rows get the default #333333.
        this(title, message, cancel, items, otherItems, context, style, 0, listener);
    }

    /**
     * itemColorRes, when not 0, is the colour resource of the item rows (red for a destructive
     * choice); otherItems follow the items in the same list with the default colour.
     */
    public ActionSheetDialog(String title, String message, String cancel, String[] items,
                             String[] otherItems, Context context, ActionSheetStyle style,
                             int itemColorRes, OnSheetItemClickListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = DensityUtil.dpToPx(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout card = newCard(context);
        if (!TextUtils.isEmpty(title)) {
            addRow(card, title, 13, Color.parseColor("#999999"), false, null);
        }
        if (!TextUtils.isEmpty(message)) {
            addRow(card, message, 13, Color.parseColor("#999999"), false, null);
        }
        // One counter runs over both lists: with items {A, B} and otherItems {C}, C reports 2.
        int index = 0;
        int itemColor = itemColorRes != 0
                ? context.getResources().getColor(itemColorRes) : Color.parseColor("#333333");
        if (items != null) {
            // A null entry still gets a row and an index; setText shows it as empty.
            for (String item : items) {
                addRow(card, item, 17, itemColor, false, index++);
            }
        }
        if (otherItems != null) {
            for (String item : otherItems) {
                addRow(card, item, 17, Color.parseColor("#333333"), false, index++);
            }
        }
        // When there is no title, message or item, the first card is left out and only cancel
        // shows.
        if (card.getChildCount() > 0) {
            root.addView(card);
        }

        LinearLayout cancelCard = newCard(context);
        // An empty or null cancel text falls back to the platform's Cancel string; the row is bold
        // and reports CANCEL_POSITION.
        addRow(cancelCard, TextUtils.isEmpty(cancel) ? context.getString(android.R.string.cancel) : cancel,
                17, Color.parseColor("#333333"), true, CANCEL_POSITION);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = pad;
        root.addView(cancelCard, cancelParams);

        setContentView(root);
        // A touch outside closes the sheet without calling the listener, because only row clicks
        // reach onRowClicked.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the rounded corners and the gap between the
            // two cards show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static LinearLayout newCard(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dpToPx(context, 12));
        card.setBackground(bg);
        return card;
    }

    /**
     * position null makes a row that only shows text (title, message).
     */
    private void addRow(LinearLayout card, String text, int sp, int color, boolean bold, final Integer position) {
        Context context = card.getContext();
        // Dividers go only between rows, never above the first one in a card.
        if (card.getChildCount() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            card.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(sp);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        // Text-only rows are at least 40 dp high, clickable rows at least 52 dp.
        row.setMinHeight(DensityUtil.dpToPx(context, position == null ? 40 : 52));
        int pad = DensityUtil.dpToPx(context, 10);
        row.setPadding(pad, pad, pad, pad);
        if (bold) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (position != null) {
            // position is final, so each lambda keeps its own row's index.
            row.setOnClickListener(v -> onRowClicked(position));
        }
        card.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onRowClicked(int position) {
        // The sheet is already dismissing when the listener runs; with a null listener a tap only
        // closes it.
        dismiss();
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }

    public void showSheet() {
        show();
    }

    /**
     * Closes the sheet if it is up; the screen calls it when it goes away.
     */
    public void release() {
        // A sheet that was never shown or is already closed is left alone.
        if (isShowing()) {
            dismiss();
        }
    }
}
