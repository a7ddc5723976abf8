/*
 * Checks the coin shop tab: the terms box must be ticked before a purchase starts, an unpaid
 * purchase leaves the balance alone, and a paid one adds the pack's coins to the saved points, the
 * coin label and the backend balance.
 */
package dev.brasano.sub4subpro;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import dev.brasano.sub4subpro.earncoin.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Buying coin packs.
 */
public class BuyCoinsTest extends AppHarness {
    /** Taps the pack, ticks the terms box if asked and presses OK; returns the terms dialog. */
    private static Dialog buy(RecyclerView packs, boolean agree) {
        // Always the second of the three packs, the one the test expects to show 5500.
        packs.getChildAt(1).performClick();
        Dialog terms = ShadowAlertDialog.getLatestAlertDialog();
        if (agree) {
            terms.findViewById(R.id.cbAgree).performClick();
        }
        terms.findViewById(R.id.btnOk).performClick();
        return terms;
    }

    @Test
    public void termsMustBeTickedUnpaidChangesNothingPaidAddsCoins() {
        MainActivity main = signIn(ALICE);
        click(main, R.id.tabBuy);
        ViewGroup tabs = main.findViewById(R.id.fragment_container);
        // The buy tab's view is taken as the container's last child; the packs are in its own
        // list.
        RecyclerView packs = tabs.getChildAt(tabs.getChildCount() - 1).findViewById(R.id.recyclerView);
        waitUntil(() -> packs.getChildCount() == 3);
        assertEquals("5500", ((TextView) packs.getChildAt(1).findViewById(R.id.tvTotalCoin)).getText().toString());

        // Without the tick the shop only toasts and keeps the terms dialog open.
        Dialog terms = buy(packs, false);
        assertEquals(app.getString(R.string.str_pls_check_term), latestToast());
        assertTrue(terms.isShowing());
        buy(packs, true);
        assertEquals(app.getString(R.string.purchase_unpaid), latestToast());
        // A second of host time passes so that any late credit would show; the balance must still
        // be 1000.
        idle(1000);
        assertEquals(1000, (int) servers.backend.balanceOf(ALICE));

        // The next buy is expected to come back paid with this purchase.
        BillingClient.payNextPurchaseForTest(new Purchase("dev.brasano.sub4subpro", "coin_5000", "token1", "GPA.1",
                1700000000000L, "signature", ""));
        buy(packs, true);
        // 1000 starting coins plus the 5500 pack gives 6500.
        waitUntil(() -> "6500".equals(PrefsHelper.getPref("pref_user_point")));
        assertEquals("6500 coins", ((TextView) main.findViewById(R.id.coin)).getText().toString());
        assertEquals(6500, (int) servers.backend.balanceOf(ALICE));
    }
}
