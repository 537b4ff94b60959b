package com.veltetro.profilemail.ui.circle;

import static org.junit.Assert.assertEquals;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.veltetro.profilemail.ui.circle.PartyJobsTest.box;
import static com.veltetro.profilemail.ui.circle.PartyJobsTest.open;
import static com.veltetro.profilemail.ui.circle.PartyJobsTest.party;

/** A party renamed by its maker, in a class of its own for its socket. */
@RunWith(RobolectricTestRunner.class)
public class PartyRenameJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /** Job 8: the party's maker renames it from its details through the shared text editor; the details show the new name. */
    @Test
    public void renameParty() throws Exception {
        long party = party("Bowls", "Jack");
        DetailPartyActivity screen = open(party);
        CircleMakeJobsTest.editText(screen, R.id.detail_party_namelayout, R.id.edit_info_mode2_edittext, "Treble twenty");
        assertEquals("Treble twenty", screen.detailPartyNameText.getText().toString());
        StandIn.await(() -> "Treble twenty".equals(box(party).getName()));
    }
}
