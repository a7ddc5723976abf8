/*
 * Seeds three channel campaigns under another account, then walks the signed-in user through them
 * on the subscribe campaign screen. Subscribing credits coins and shows the next channel, skip
 * moves on, and when none is left a toast appears and the last channel stays on screen. The names
 * are read from the subscribe list first, because the screen must show the campaigns in the list's
 * order.
 */
package dev.brasano.sub4subpro;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.earncoin.SubChannelActivity;

import org.junit.Test;

import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;

/**
 * The subscribe campaign screen, opened from a row of the subscribe list.
 */
public class SubChannelTest extends AppHarness {
    @Test
    public void subscribeCreditsThenNextShowsAndSkipGoesOnUntilNoneLeft() {
        signIn(BOB);
        createCampaign("1", "5", "UCb0bB1keRepa1rsShop0002", "Bob's Bike Repairs");
        createCampaign("1", "5", "UCgardenN0tesDa1lyLg0003", "Garden Notes");
        createCampaign("1", "5", "UCqu1etP1an0H0urMus10004", "Quiet Piano");
        MainActivity main = signIn(ALICE);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // All three seeded campaigns appear in the subscribe list.
        waitUntil(() -> list.getChildCount() == 3);
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = text(list.getChildAt(i).findViewById(R.id.channelName));
        }

        list.getChildAt(0).findViewById(R.id.container).performClick();
        SubChannelActivity screen = follow(SubChannelActivity.class);
        TextView name = screen.findViewById(R.id.tvChannelName);
        assertEquals(names[0], text(name));

        click(screen, R.id.btnSub);
        // One subscribe adds 10 coins, from 1000 to 1010, in both the preferences and the server,
        // and records one subscription on the YouTube stub.
        waitUntil(() -> names[1].equals(text(name)));
        assertEquals("1010", PrefsHelper.getPref("pref_user_point"));
        assertEquals(Integer.valueOf(1010), servers.backend.balanceOf(ALICE));
        assertEquals(1, servers.youtube.subscriptionsOf(ALICE).size());

        click(screen, R.id.skip);
        waitUntil(() -> names[2].equals(text(name)));
        click(screen, R.id.skip);
        // The second skip finds no campaign left, so only the toast appears and the name does not
        // change.
        waitUntil(() -> app.getString(R.string.no_more_campaign).equals(latestToast()));
        assertEquals(names[2], text(name));
        back(screen, main);
        // Back on the main screen, the header shows the updated balance.
        assertEquals("1010 coins", text(main.findViewById(R.id.coin)));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
