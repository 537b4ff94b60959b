/*
 * Builds the views of small centre dialogs in code, with sizes given in dp and converted to
 * pixels. card makes the rounded white container; text makes centred lines; row makes a horizontal
 * strip to which button adds equally wide rounded buttons. The colour constants are passed as
 * button and text colours.
 */
package com.veltetro.profilemail.base.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain views the small centre dialogs are made of: a white rounded card, text lines and
 * buttons in one row.
 */
class DialogViews {

    static int dp(Context context, float dp) {
        // Converts dp to whole pixels for the current screen; for example, 20 dp at density 2.0
        // gives 40 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    static LinearLayout card(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 20);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        card.setBackground(bg);
        // A minimum width keeps short dialogs from shrinking below 270 dp.
        card.setMinimumWidth(dp(context, 270));
        return card;
    }

    static TextView text(Context context, float sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // Top and bottom padding spaces stacked lines apart.
        tv.setPadding(0, dp(context, 6), 0, dp(context, 6));
        return tv;
    }

    static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Only top padding, which separates the buttons from the text above.
        row.setPadding(0, dp(context, 14), 0, 0);
        return row;
    }

    /** A button that takes an equal share of its row. */
    static TextView button(Context context, LinearLayout row, int textRes, int color) {
        // A button is a white 16 sp text line on a rounded coloured background.
        TextView button = text(context, 16, Color.WHITE);
        button.setText(textRes);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(context, 20));
        button.setBackground(bg);
        button.setPadding(dp(context, 12), dp(context, 10), dp(context, 12), dp(context, 10));
        // Zero width with weight 1 makes each button share the row equally; two buttons each get
        // half, less the side margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMargins(dp(context, 6), 0, dp(context, 6), 0);
        row.addView(button, lp);
        return button;
    }

    static final int GREY = 0xFFB5B5B5;
    static final int ACCENT = 0xFF3CC1F6;
    static final int WARN = 0xFFFF4E4E;
    static final int DARK = 0xFF1A1A1A;
}
