package com.veltetro.profilemail.base.dlg;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lightyear.R;

/**
 * The intimacy of a letter chat: the score, a tip, and once the score is full (100) a button that
 * opens the earlier chat history. Below full only the close button shows.
 */
public class GNIntimacyCenterDialog extends FcCommonDlg {

    private final TextView intimacyText;
    private final TextView tipText;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public GNIntimacyCenterDialog(Context context) {
        super(context);
        LinearLayout card = DialogViews.card(context);
        intimacyText = DialogViews.text(context, 28, DialogViews.DARK);
        tipText = DialogViews.text(context, 14, DialogViews.GREY);
        card.addView(intimacyText);
        card.addView(tipText);
        LinearLayout row = DialogViews.row(context);
        cancelButton = DialogViews.button(context, row, R.string.cancel, DialogViews.GREY);
        confirmButton = DialogViews.button(context, row, R.string.more_chat_records, DialogViews.ACCENT);
        card.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cancelButton.setOnClickListener(v -> dissmissEvent());
        setContentView(card);
    }

    public void setIntimacyText(CharSequence text) {
        intimacyText.setText(text);
    }

    public void setTipText(int textRes) {
        tipText.setText(textRes);
    }

    /** Below full intimacy: the history cannot be opened yet. */
    public void showNotFullState() {
        confirmButton.setVisibility(View.GONE);
    }

    public void showFullState() {
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void dissmissEvent() {
        dismiss();
    }
}
