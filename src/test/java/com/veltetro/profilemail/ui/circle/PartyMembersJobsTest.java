/*
 * Has a party's maker open the members screen from the party's details and remove one member of
 * three. It then checks the stored chat box, the details' member count and the members toolbar,
 * which should all show two. The party comes from PartyJobsTest's party helper, and box() reloads
 * the stored chat box and resets its users, so each check sees members stored after the removal.
 */
package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    /**
     * Referring to StandIn.SERVER runs StandIn's static setup before any test of the class.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Job 5: the party's maker opens its members from its details and removes one of three; the details then count two. */
    @Test
    public void removePartyMember() throws Exception {
        // Maker and two others: three members.
        long party = party("Cricket", "Nets", "13800000117", "13800000118");
        DetailPartyActivity screen = open(party);
        screen.findViewById(R.id.detail_party_memberslayout).performClick();
        // The members screen is built from the intent that the details' members row started.
        MembersCircleActivity members = Robolectric.buildActivity(MembersCircleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The more button is clicked and the looper idled, then the list is laid out so that its
        // rows have view holders.
        members.membersCircleToolbarMore.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        members.membersCircleList.measure(0, 0);
        members.membersCircleList.layout(0, 0, 1000, 2000);
        // Index 3 of the adapter's users and adapter position 3 below point at the same row, so
        // the kept uid is the one whose row gets clicked.
        long gone = ((com.veltetro.profilemail.ui.setting.adapter.BlockedUserAdapter) members.membersCircleList.getOriginAdapter()).getUsers().get(3).getUid();
        members.membersCircleList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.click_lay).performClick();
        members.membersCircleToolbarDelete.performClick();
        // Waits until the stored box lists two users; the assertions below read state only after
        // that.
        StandIn.await(() -> box(party).getUsers().size() == 2);
        assertTrue(box(party).getUsers().stream().noneMatch(u -> u.getUid() == gone));
        // Both screens must have taken in the removal: the details show the person count and the
        // members toolbar shows the members count, each as 2.
        assertEquals(screen.getString(R.string.person_count, 2), screen.detailPartyMembersCount.getText().toString());
        assertEquals(screen.getString(R.string.party_members_count, 2), members.membersCircleToolbarTitle.getText().toString());
    }
}
