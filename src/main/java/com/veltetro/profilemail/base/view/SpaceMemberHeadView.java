/*
 * An avatar view that loads its picture through PictureService and draws a role badge over its
 * bottom-right corner. setHead is the usual entry: it loads the avatar, records the badge size,
 * picks the badge from the role type and invalidates. onDraw then paints the badge on top of
 * whatever the superclass drew.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.data.Role;
import com.veltetro.profilemail.data.User;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SpaceMemberHeadView extends FCHeadImageView {
    public SpaceMemberHeadView(Context context) {
        super(context);
    }

    public SpaceMemberHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceMemberHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpaceMemberHeadView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void loadAvatar(String av, int uid, int width, int height, int heightNoImg, int defIcon) {
        // An empty or null URL shows the launcher icon; otherwise the picture is requested at the
        // given width and height.
        if (TextUtils.isEmpty(av)) {
            PictureService.loadResource(R.mipmap.ic_launcher, this);
        } else {
            PictureService.loadResized(av, this, width, height);
        }
    }

    public void loadUserAvatar(User user, int width, int height, int reqWidth, int reqHeight) {
        // A null user leaves the current picture as it is.
        if (user == null) {
            return;
        }
        PictureService.loadResized(user.getAvatar_url(), this, width, height);
    }

    private int roleIconRes;
    private int roleIconWidth;
    private int roleIconHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A resource id of 0 or below draws no badge, which is how setRoleIcon(0) removes it.
        if (roleIconRes > 0) {
            try {
                Drawable drawable = ContextCompat.getDrawable(getContext(), roleIconRes);
                if (drawable != null) {
                    // Sizes of 0 or below fall back to the drawable's intrinsic size and are kept
                    // in the fields for later draws.
                    if (roleIconWidth <= 0) roleIconWidth = drawable.getIntrinsicWidth();
                    if (roleIconHeight <= 0) roleIconHeight = drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, roleIconWidth, roleIconHeight);

                    // Moves the origin so the badge's bottom-right corner meets the view's; for a
                    // 120 by 120 view and a 30 by 30 badge, it is drawn from (90, 90).
                    canvas.translate(getWidth() - roleIconWidth, getHeight() - roleIconHeight);
                    drawable.draw(canvas);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRoleIcon(int role) {
        this.roleIconRes = role;
    }

    /**
     * Loads the avatar at width by height and badges it by the member's highest role type: the
     * owner (space god) and the managers get the same icons SpaceMember.getShowIcon picks.
     */
    public void setHead(String avatarUrl, int roleType, int width, int height, int iconWidth, int iconHeight) {
        loadAvatar(avatarUrl, 0, width, height, height, 0);
        roleIconWidth = iconWidth;
        roleIconHeight = iconHeight;
        if (roleType == Role.TYPE_SPACE_GOD) {
            setRoleIcon(R.drawable.hoster_icon);
        } else if (roleType == Role.TYPE_SPACE_MASTER) {
            setRoleIcon(R.drawable.manager_icon);
        } else {
            // Any other role type clears the badge.
            setRoleIcon(0);
        }
        // Needed because the badge is drawn only in onDraw.
        invalidate();
    }
}
