package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.veltetro.profilemail.ui.circle.PartyJobsTest.box;
import static com.veltetro.profilemail.ui.circle.PartyJobsTest.open;
import static com.veltetro.profilemail.ui.circle.PartyJobsTest.party;

/** A party's members, in a class of its own for its socket. */
@RunWith(RobolectricTestRunner.class)
public class PartyMembersJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Job 5: the party's maker opens its members from its details and removes one. */
    @Test
    public void removePartyMember() throws Exception {
        long party = party("Cricket", "Nets", "13800000117");
        DetailPartyActivity screen = open(party);
        screen.findViewById(R.id.detail_party_memberslayout).performClick();
        MembersCircleActivity members = Robolectric.buildActivity(MembersCircleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        members.membersCircleToolbarMore.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        members.membersCircleList.measure(0, 0);
        members.membersCircleList.layout(0, 0, 1000, 2000);
        members.membersCircleList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.click_lay).performClick();
        members.membersCircleToolbarDelete.performClick();
        StandIn.await(() -> box(party).getUsers().size() == 1);
        assertEquals("Rae", box(party).getUsers().get(0).getNick_name());
    }
}
