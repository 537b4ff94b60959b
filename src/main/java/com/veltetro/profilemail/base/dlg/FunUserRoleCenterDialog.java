/*
 * Builds a dialog card for one space member: a large dark name line, a grey line of role names,
 * and a row with a roles button and a remove button. Both buttons go through act, which passes the
 * action code (1 for roles, 2 for remove) to the listener set last. With no listener set, a tap
 * does nothing. The caller can hide the button row, and a touch outside the card closes the
 * dialog.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.SpaceMember;

import java.util.List;

/**
 * A space member as the managers see it: the name and roles, and the two actions on the member:
 * roles (1) and remove from the space (2).
 */
public class FunUserRoleCenterDialog extends FcCommonDlg {

    public static final int ACTION_ROLES = 1;
    public static final int ACTION_REMOVE = 2;

    public interface OnActionListener {
        void onAction(int action);
    }

    private final LinearLayout actions;
    private OnActionListener onActionListener;

    public FunUserRoleCenterDialog(Activity activity, SpaceMember member) {
        super(activity);
        LinearLayout card = DialogViews.card(activity);
        TextView name = DialogViews.text(activity, 18, DialogViews.DARK);
        name.setText(member.getDispalyNameInSapce());
        card.addView(name);
        TextView roles = DialogViews.text(activity, 14, DialogViews.GREY);
        roles.setText(roleNames(member.getShowRoles()));
        card.addView(roles);
        actions = DialogViews.row(activity);
        DialogViews.button(activity, actions, R.string.role, DialogViews.ACCENT).setOnClickListener(v -> act(ACTION_ROLES));
        DialogViews.button(activity, actions, R.string.remove_member, DialogViews.WARN).setOnClickListener(v -> act(ACTION_REMOVE));
        card.addView(actions, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(card);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Skips null roles and roles with an empty name and puts two spaces between the rest, so the
     * names A, null and B give "A  B". A null list, or one with no usable names, gives an empty
     * string.
     */
    static String roleNames(List<Role> roles) {
        if (roles == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Role role : roles) {
            if (role == null || TextUtils.isEmpty(role.getName())) continue;
            if (sb.length() > 0) sb.append("  ");
            sb.append(role.getName());
        }
        return sb.toString();
    }

    /**
     * The listener is read at tap time, so one set after the dialog is built still gets the taps.
     */
    private void act(int action) {
        if (onActionListener != null) onActionListener.onAction(action);
    }

    /** Shows or hides the action buttons (View.VISIBLE / View.GONE). */
    public void setActionVisibility(int visibility) {
        // Only the button row changes; the name and role lines stay as they are.
        actions.setVisibility(visibility);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }
}
