/*
 * Drives the main screen through helpers inherited from AppHarness: it signs users in, seeds
 * campaigns on the stub servers, taps tabs and menu items, and checks what resulted. The results
 * checked are the visible fragment, the screen that was started and the values that reached the
 * preferences. Each test signs in first, because both the screen and the YouTube client work from
 * a signed-in user's credential. The shown helper finds the current tab as the one fragment that
 * is not hidden, so the tab assertions depend on tabs being switched by hiding and showing
 * fragments.
 */
package dev.brasano.sub4subpro;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.Toolbar;
import android.widget.TextView;

import dev.brasano.sub4subpro.blacklist.BlackListActivity;
import dev.brasano.sub4subpro.coin.BuyCoinFragment;
import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.myaccount.CampaignFragment;
import dev.brasano.sub4subpro.term.AppRules;
import dev.brasano.sub4subpro.term.FAQActivity;

import java.lang.ref.Reference;

import org.junit.Test;

import unnamed.EarnSubFragment;
import unnamed.PageTokens;
import unnamed.PrefsHelper;
import unnamed.TaskCallback;
import unnamed.VideoFragment;
import unnamed.YouTubeChannel;
import unnamed.YouTubeClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen.
 */
public class MainScreenTest extends AppHarness {
    @Test
    public void showsCoinsAndTabsSwitchAndLoad() {
        // Seeds one campaign under another account, so that the video tab has exactly one row to
        // wait for below.
        signIn(BOB);
        createCampaign("2", "5", "vidBobRep01", "Fixing a flat");
        MainActivity main = signIn(ALICE);
        // A fresh account starts with 1000 coins, and the header shows the number followed by the
        // unit.
        assertEquals("1000 coins", ((TextView) main.findViewById(R.id.coin)).getText().toString());
        // The subscribe tab is the one shown right after sign-in.
        assertTrue(shown(main) instanceof EarnSubFragment);

        click(main, R.id.tabView);
        assertTrue(shown(main) instanceof VideoFragment);
        RecyclerView list = shown(main).getView().findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for the single seeded row instead of
        // asserting at once.
        waitUntil(() -> list.getChildCount() == 1);
        click(main, R.id.tabCampaign);
        assertTrue(shown(main) instanceof CampaignFragment);
        click(main, R.id.tabBuy);
        assertTrue(shown(main) instanceof BuyCoinFragment);
        click(main, R.id.tabSub);
        assertTrue(shown(main) instanceof EarnSubFragment);
    }

    @Test
    public void menuOpensBlacklistFaqAndRules() {
        MainActivity main = signIn(ALICE);
        idle(100);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        Class<?>[] screens = {BlackListActivity.class, FAQActivity.class, AppRules.class};
        assertEquals(3, menu.size());
        for (int i = 0; i < 3; i++) {
            // Each of the three items must be handled, and the started intent's class must match
            // the item's position in screens.
            assertTrue(main.onOptionsItemSelected(menu.getItem(i)));
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void sendsTheUsersOwnChannelToTheServer() {
        signIn(ALICE);
        // The test waits for this flag to become "1" before reading the channel id, which is only
        // compared after the update has finished.
        waitUntil(() -> "1".equals(PrefsHelper.getPref("pref_app_user_is_updated")));
        assertEquals("UCa1iceP0tteryStud1o0001", PrefsHelper.getPref("pref_channel_id"));
    }

    @Test
    public void theYouTubeClientFetchesAChannelByItsId() {
        signIn(ALICE);
        // A one-element array lets the anonymous callback hand back the result, since captured
        // locals must be effectively final.
        YouTubeChannel[] fetched = new YouTubeChannel[1];
        TaskCallback<YouTubeChannel> callback = new TaskCallback<YouTubeChannel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                // Any fetch error is rethrown as an AssertionError from inside the callback.
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(YouTubeChannel channel, PageTokens tokens) {
                fetched[0] = channel;
            }
        };
        YouTubeClient.getInstance(SubExApplication.getCredential()).fetchChannel("UCj3dR2nvDowg0etFnea9213", callback);
        // Polls until onSuccess has stored the channel.
        waitUntil(() -> fetched[0] != null);
        assertEquals("UCj3dR2nvDowg0etFnea9213", fetched[0].channelId);
        Reference.reachabilityFence(callback); // the client holds it weakly
    }

    private static Fragment shown(MainActivity main) {
        // get() throws NoSuchElementException when every fragment is hidden, so a tab that never
        // appears fails the test here.
        return main.getFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().get();
    }
}
