package dev.brasano.sub4subpro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;

import org.junit.Test;

import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;

/**
 * Job 3: earn by subscribing.
 */
public class EarnSubscribeTest extends AppHarness {
    @Test
    public void subscribeFromListCreditsCoinsAndRemovesRow() {
        signIn(BOB);
        createCampaign("1", "5", "UCb0bB1keRepa1rsShop0002", "Bob's Bike Repairs");
        MainActivity main = signIn(ALICE);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.btnSub).performClick();
        waitUntil(() -> list.getChildCount() == 0);
        assertEquals("1010", PrefsHelper.getPref("pref_user_point"));
        assertEquals("1010 coins", ((TextView) main.findViewById(R.id.coin)).getText().toString());
        assertEquals(1, servers.youtube.subscriptionsOf(ALICE).size());
    }
}
