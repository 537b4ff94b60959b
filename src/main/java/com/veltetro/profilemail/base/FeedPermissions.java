/*
 * Answers feed permission questions for a space. It looks the Space up through CCApplication and
 * tests bits of its permission values, and an unknown space id gives false in every space check.
 * hasPermission does the bit test and logs both inputs.
 */
package com.veltetro.profilemail.base;

import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.data.Space;

public class FeedPermissions {
    public static boolean hasPermission(long allPermissions, long permission) {
        LogUtil.logDebug("FeedPermissionManager","hasPermission:"+allPermissions+","+permission);
        // True only when every bit of permission is set in allPermissions. For example, 0b1100
        // against 0b0100 gives true, but against 0b0011 gives false, since 0b1100 & 0b0011 is 0,
        // not 3. A permission of 0 always passes.
        return (allPermissions & permission) == permission;
    }
    public static boolean canPublishToChannel(long sid) {

        Space space = CCApplication.getInstance().getSpace(sid);
        if(space == null) {
            return false;
        }
        long permissionValue = space.getFeedChannelPermissionValue();

        // permission bit 1 << 27
        return FeedPermissions.hasPermission(permissionValue, 134217728L);
    }
    public static boolean canViewFeedChannel(long sid) {
        Space space = CCApplication.getInstance().getSpace(sid);
        if(space == null) {
            return false;
        }
        long permissionValue = space.getFeedChannelPermissionValue();
        // permission bit 1 << 25
        return FeedPermissions.hasPermission(permissionValue, 33554432L);

    }

    /**
     * Admin of a space known locally: its space-wide flags (channel id 0) carry the admin bit.
     */
    public static boolean isSpaceAdmin(long sid) {
        Space space = CCApplication.getInstance().getSpace(sid);
        if (space == null) {
            return false;
        }
        return FlagUtils.isAdmin(space.getChannelPermissionValue(0L));
    }
}
