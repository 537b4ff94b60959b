/*
 * Checks that a party member who is not its maker cannot rename the party from its details, and
 * that this member can report it for cheating through the report sheet. PartyJobsTest's party
 * helper first makes the party as its maker. The test then signs in the other member and signs the
 * socket in again, so the details open for that member. The report is confirmed by reading the
 * reports table on StandIn.SERVER by chatbox id.
 */
package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.veltetro.profilemail.ui.circle.PartyJobsTest.box;
import static com.veltetro.profilemail.ui.circle.PartyJobsTest.open;
import static com.veltetro.profilemail.ui.circle.PartyJobsTest.party;

/** A party reported by a member, in a class of its own for its socket. */
@RunWith(RobolectricTestRunner.class)
public class PartyReportJobsTest {
    /**
     * Referring to StandIn.SERVER runs StandIn's static setup before any test of the class.
     */
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Job 6: a member who is not its maker can't rename a party but reports it from its details, through the report sheet. */
    @Test
    public void reportParty() throws Exception {
        // The maker and one other member; party() leaves the maker signed in.
        long party = party("Chess", "Gambits", "13800000117");
        StandIn.signIn("13800000117", "Sam");
        // Signing in the other member and then the socket again switches the app's session to that
        // member.
        CircleJobsTest.signInSocket();
        // The party must be stored for this member before its details can load it.
        StandIn.await(() -> box(party) != null);
        DetailPartyActivity screen = open(party);
        screen.findViewById(R.id.detail_party_namelayout).performClick();
        // A click on the name row starts no activity: the editor does not open for a member who is
        // not the maker.
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The warning row shows the report sheet as a dialog; every shown dialog is searched for
        // the row whose text is report_cheat.
        screen.findViewById(R.id.detail_party_warninglayout).performClick();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            d.getWindow().getDecorView().findViewsWithText(rows, screen.getString(R.string.report_cheat), android.view.View.FIND_VIEWS_WITH_TEXT);
        }
        // The first view found with that text is clicked; if none is found, get(0) throws and the
        // test fails.
        rows.get(0).performClick();
        // Reports are looked up by chatbox_id as a string, since that is how the select key is
        // built.
        java.util.Map<String, String> key = java.util.Collections.singletonMap("chatbox_id", String.valueOf(party));
        StandIn.await(() -> !StandIn.SERVER.getStore().select("reports", key).isEmpty());
        // The stored report's type must be the cheat value of the request's Type enum.
        assertEquals(com.veltetro.proto.im.AuvChatbox.ReportChatboxReq.Type.CHEAT_VALUE,
                StandIn.SERVER.getStore().select("reports", key).get(0).get("type").getAsInt());
    }
}
