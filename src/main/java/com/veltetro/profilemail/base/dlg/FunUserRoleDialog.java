/*
 * Builds a read-only card with the role title and one line per non-null role, in list order; a
 * null list leaves only the title. A tap on the card or outside it closes the dialog.
 */
package com.veltetro.profilemail.base.dlg;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.data.Role;

import java.util.List;

/**
 * The signed-in user's own roles in the space, one a line; a tap anywhere closes it.
 */
public class FunUserRoleDialog extends FcCommonDlg {

    public FunUserRoleDialog(Activity activity, List<Role> roles) {
        super(activity);
        LinearLayout card = DialogViews.card(activity);
        TextView title = DialogViews.text(activity, 18, DialogViews.DARK);
        title.setText(R.string.role);
        card.addView(title);
        if (roles != null) {
            for (Role role : roles) {
                // Null entries are skipped, but a role with an empty name still gets an empty
                // line.
                if (role == null) continue;
                TextView line = DialogViews.text(activity, 15, DialogViews.DARK);
                line.setText(role.getName());
                card.addView(line);
            }
        }
        card.setOnClickListener(v -> dismiss());
        setContentView(card);
        setCanceledOnTouchOutside(true);
    }
}
