/*
 * Tests the wallet reached from one's own profile: money is put in directly as a wallet row, the
 * balance and records are checked on the wallet screen, and then a withdrawal above the balance
 * and one within it are tried. balance reads the store directly, so each check sees what the
 * server kept, not what the screen shows. The withdraw screen's result is fed back to the wallet,
 * as Android would on return, to check the records reload.
 */
package com.veltetro.profilemail.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.StandIn;
import com.veltetro.profilemail.data.User;
import com.veltetro.profilemail.ui.mine.MineJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The wallet from one's own profile: balance, records, a withdrawal within the balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    @BeforeClass
    public static void server() {
        StandIn.SERVER.getBaseUrl();
    }

    /**
     * Sums the amount of every wallet row owned by uid; the test expects a withdrawal to be stored
     * as a negative amount, so 50 plus −20 gives 30.
     */
    private static double balance(long uid) {
        double sum = 0;
        for (JsonObject t : StandIn.SERVER.getStore().select("wallet", java.util.Collections.singletonMap("uid", String.valueOf(uid)))) {
            sum += t.get("amount").getAsDouble();
        }
        return sum;
    }

    @Test
    public void walletShowsBalanceAndWithdraws() throws Exception {
        User me = StandIn.signIn("13800000102", "Wes");
        // Money comes in only by a paid order, which billing never answers: the test puts it in.
        JsonObject income = new JsonObject();
        // An amount of 50 is expected on screen as 50.00.
        income.addProperty("amount", 50);
        income.addProperty("type", 1);
        income.addProperty("type_desc", "reward");
        StandIn.SERVER.getStore().insert("wallet", income, me.getUid());

        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        profile.findViewById(R.id.profile_wallet).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, open).setup().get();
        MineJobsTest.idle();
        assertEquals("50.00", ((TextView) wallet.findViewById(R.id.money_count)).getText().toString());
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.wallet_record_list)).getAdapter().getItemCount());

        wallet.findViewById(R.id.redraw_money).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        ActivityController<WithDrawActivity> c = Robolectric.buildActivity(WithDrawActivity.class, withdraw).setup();
        EditText amount = c.get().findViewById(R.id.amount);
        // Above the balance: refused on the screen, nothing sent.
        amount.setText("80");
        c.get().findViewById(R.id.submit).performClick();
        MineJobsTest.idle();
        // Because 80 exceeds 50, the balance stays at 50 within a tolerance of 0.001.
        assertEquals(50, balance(me.getUid()), 0.001);
        amount.setText("20");
        c.get().findViewById(R.id.submit).performClick();
        MineJobsTest.idle();
        assertEquals(30, balance(me.getUid()), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // Back on the wallet, the records reload from the first page: the withdrawal and the income, once each.
        shadowOf(wallet).receiveResult(withdraw, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
        MineJobsTest.idle();
        RecyclerView records = wallet.findViewById(R.id.wallet_record_list);
        assertEquals(2, records.getAdapter().getItemCount());
        // The withdrawal row reads -20.0 yuan.
        assertEquals(true, ProfileJobsTest.listShows(wallet, R.id.wallet_record_list, "-20.0 yuan"));
    }
}
