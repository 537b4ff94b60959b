package com.veltetro.profilemail.ui.global;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.api.ProfileApi;
import com.veltetro.profilemail.data.Channel;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Steps the spaces and group rooms tests share: a current space, a chat channel in it, waiting. */
public final class SpaceSteps {
    private SpaceSteps() {
    }

    /** Lets the app's background calls answer and the main looper run what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    public static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** A space made through the app's API client becomes the current one; returns its id. */
    public static long currentSpace(String name) {
        ProfileApi api = CCApplication.getInstance().getProfileService();
        long id = api.createSpace(name, 0, "A space made for the tests of this part.").blockingFirst().getData().getSpace().getId();
        CCApplication.getInstance().setSpace(api.fetchSpaceDetail(id).blockingFirst().getData().getSpace());
        return id;
    }

    /** A chat channel in a new current space, in its chat category; returns the channel's id. */
    public static long chatChannel(String space, String name) {
        ProfileApi api = CCApplication.getInstance().getProfileService();
        long spaceId = currentSpace(space);
        long category = 0;
        for (Channel c : CCApplication.getInstance().getCurrentSpace().getChannels()) {
            if (c.getType() == 0 && c.getSub_type() == 1) category = c.getId();
        }
        long channel = api.createChannel(spaceId, name, 1, category, 0).blockingFirst().getData().getId();
        CCApplication.getInstance().setSpace(api.fetchSpaceDetail(spaceId).blockingFirst().getData().getSpace());
        return channel;
    }

    /** Another account joins the space by its invite code, then the owner signs in again and the space is reloaded; returns the joiner's uid. */
    public static long joins(long space, String mobile, String nick, String ownerMobile, String ownerNick) {
        ProfileApi api = CCApplication.getInstance().getProfileService();
        String code = api.createInvite(space).blockingFirst().getData().getInvite().getCode();
        long uid = com.veltetro.profilemail.StandIn.signIn(mobile, nick).getUid();
        api.joinSpaceByInvite(code).blockingFirst();
        com.veltetro.profilemail.StandIn.signIn(ownerMobile, ownerNick);
        CCApplication.getInstance().setSpace(api.fetchSpaceDetail(space).blockingFirst().getData().getSpace());
        return uid;
    }
}
