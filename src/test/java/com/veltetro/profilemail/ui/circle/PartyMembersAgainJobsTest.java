/*
 * Removes two members of a three-member party one after another from the members screen, which is
 * reached from the party's details. After each removal it checks that the toolbar title shows the
 * count left, and at the end that no removed uid is still listed. The party, its new circle and
 * the maker's socket sign-in all come from PartyJobsTest's party helper, and the details screen
 * from its open helper.
 */
package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.setting.adapter.BlockedUserAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.veltetro.profilemail.ui.circle.PartyJobsTest.open;
import static com.veltetro.profilemail.ui.circle.PartyJobsTest.party;

/** A party's members removed one after another, in a class of its own for its socket (as PartyMembersJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class PartyMembersAgainJobsTest {
    /**
     * Referring to StandIn.SERVER runs StandIn's static setup before any test of the class, so the
     * server exists before party() signs anyone in.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Removed one after another, the member removed first stays out of the list and its count. */
    @Test
    public void removePartyMembersOneAfterAnother() throws Exception {
        // The maker plus two others, so the party starts with three members.
        long party = party("Rowing", "Eights", "13800000151", "13800000152");
        DetailPartyActivity screen = open(party);
        screen.findViewById(R.id.detail_party_memberslayout).performClick();
        // The members screen is built from the intent that the details screen's members row
        // started, as the app would start it.
        MembersCircleActivity members = Robolectric.buildActivity(MembersCircleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        List<Long> gone = new ArrayList<>();
        // Two passes: the first expects a count of 2 after its removal, the second a count of 1.
        for (int left = 2; left >= 1; left--) {
            // The toolbar's more button is clicked and the main looper idled before the rows are
            // read, so that what it posts has run.
            members.membersCircleToolbarMore.performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            members.membersCircleList.measure(0, 0);
            // Laying the list out on a 1000 by 2000 box gives its rows view holders, which
            // findViewHolderForAdapterPosition needs below.
            members.membersCircleList.layout(0, 0, 1000, 2000);
            List<User> rows = ((BlockedUserAdapter) members.membersCircleList.getOriginAdapter()).getUsers();
            // The last row's uid is kept before its row is clicked, so that the final check can
            // look for it.
            gone.add(rows.get(rows.size() - 1).getUid());
            members.membersCircleList.findViewHolderForAdapterPosition(rows.size() - 1).itemView.findViewById(R.id.click_lay).performClick();
            members.membersCircleToolbarDelete.performClick();
            // The hidden delete button is taken as the sign that this removal has finished before
            // the title is read.
            StandIn.await(() -> members.membersCircleToolbarDelete.getVisibility() == android.view.View.GONE);
            // The title is built from the same string resource with the count left, so it matches
            // the app's wording.
            assertEquals(members.getString(R.string.party_members_count, left), members.membersCircleToolbarTitle.getText().toString());
        }
        // Both kept uids, the last row of each pass, must be gone from the adapter's final users.
        assertTrue(((BlockedUserAdapter) members.membersCircleList.getOriginAdapter()).getUsers().stream()
                .noneMatch(u -> gone.contains(u.getUid())));
    }
}
