package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.Space;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A party's details, in a class of its own: its socket signs in once, for its one user (so do the other party classes). */
@RunWith(RobolectricTestRunner.class)
public class PartyJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    static void tap(android.view.View v) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The chat box as the app keeps it, its members read anew (read while a sync stored them, the kept
     * box would go on giving what it found then). */
    static com.veltetro.profilemail.data.ChatBox box(long id) {
        com.veltetro.profilemail.data.ChatBox box = com.veltetro.profilemail.base.db.ChatDbManager.getInstance().getDaoSession().getChatBoxDao().load(id);
        if (box != null) box.resetUsers();
        return box;
    }

    /** Job 6: a party's details show its name; its maker pins and mutes it, then leaves it. */
    @Test
    public void partyDetails() throws Exception {
        long party = party("Darts", "Bullseye");
        DetailPartyActivity screen = open(party);
        assertEquals("Bullseye", screen.detailPartyNameText.getText().toString());
        tap(screen.detailPartyToplayoutSwitch);
        tap(screen.detailPartyDisturbinglayoutSwitch);
        StandIn.await(() -> box(party).getWeight() > 0 && box(party).getMuted());
        screen.findViewById(R.id.detail_party_delete).performClick();
        StandIn.await(screen::isFinishing);
        assertEquals(0, CCApplication.getInstance().getProfileService().listCircleParties(circle.getId(), 1, 1, 20)
                .blockingFirst().getData().records.get(0).getMember_count());
    }

    static Space circle;

    /** Rae makes a party in a new circle with others signed up by mobile; her socket signs in after them. */
    static long party(String circleName, String name, String... others) throws Exception {
        java.util.List<Long> members = new java.util.ArrayList<>();
        for (String mobile : others) members.add(StandIn.signIn(mobile, "Sam").getUid());
        members.add(0, StandIn.signIn("13800000109", "Rae").getUid());
        CircleJobsTest.signInSocket();
        circle = CircleJobsTest.newCircle(circleName);
        long party = com.veltetro.profilemail.connection.SocketRequests.createChatbox(0, null, members,
                com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY, circle.getId(), true, name, "Fridays")
                .blockingFirst().getRsp(com.veltetro.proto.im.AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
        StandIn.await(() -> box(party) != null && box(party).getUsers().size() == members.size());
        return party;
    }

    /** The party's details, opened with its id as the circle's party list opens them. */
    static DetailPartyActivity open(long party) {
        return Robolectric.buildActivity(DetailPartyActivity.class, new Intent(CCApplication.getInstance(), DetailPartyActivity.class)
                .putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", party)).setup().get();
    }
}
