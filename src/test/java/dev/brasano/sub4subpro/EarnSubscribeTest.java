/*
 * Tests earning coins by subscribing: BOB's campaign appears in ALICE's list, and the tests check
 * a credited subscribe, a subscribe refused past YouTube's daily limit, and loading without a
 * network. listWithBobsCampaign must run first, because it sets main.
 */
package dev.brasano.sub4subpro;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Earn by subscribing.
 */
public class EarnSubscribeTest extends AppHarness {
    private MainActivity main;

    @Test
    public void subscribeFromListCreditsCoinsAndRemovesRow() {
        RecyclerView list = listWithBobsCampaign();
        list.getChildAt(0).findViewById(R.id.btnSub).performClick();
        waitUntil(() -> list.getChildCount() == 0);
        // The test expects 1000 starting coins plus 10 for the subscribe.
        assertEquals("1010", PrefsHelper.getPref("pref_user_point"));
        assertEquals("1010 coins", ((TextView) main.findViewById(R.id.coin)).getText().toString());
        // The YouTube stub records the subscription under ALICE's account.
        assertEquals(1, servers.youtube.subscriptionsOf(ALICE).size());
    }

    @Test
    public void youTubeLimitShowsTheLimitDialog() {
        RecyclerView list = listWithBobsCampaign();
        // With a limit of 0, the stub turns the subscribe down.
        servers.youtube.dailySubscriptionLimit = 0;
        list.getChildAt(0).findViewById(R.id.btnSub).performClick();
        String limit = app.getString(R.string.subscribe_limit);
        waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && limit.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        // The refused campaign stays listed and the backend balance is unchanged.
        assertEquals(1, list.getChildCount());
        assertEquals(Integer.valueOf(1000), servers.backend.balanceOf(ALICE));
    }

    @Test
    public void withoutNetworkLoadsToastAndPullToRefreshReloadsOnceBack() {
        RecyclerView list = listWithBobsCampaign();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the pull only toasts and leaves the list empty.
        pull((View) list.getParent());
        assertEquals(app.getString(R.string.no_internet), latestToast());
        assertEquals(0, list.getChildCount());
        click(main, R.id.tabView);
        click(main, R.id.tabSub);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Once the network is back, another pull loads BOB's campaign again.
        pull((View) list.getParent());
        waitUntil(() -> list.getChildCount() == 1);
    }

    /** Bob asks for subscribers; Alice signs in and her subscribe list shows his campaign. */
    private RecyclerView listWithBobsCampaign() {
        signIn(BOB);
        createCampaign("1", "5", "UCb0bB1keRepa1rsShop0002", "Bob's Bike Repairs");
        main = signIn(ALICE);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // ALICE's subscribe list must show only this one campaign.
        waitUntil(() -> list.getChildCount() == 1);
        return list;
    }
}
