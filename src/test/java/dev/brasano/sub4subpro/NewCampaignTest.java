/*
 * Covers the path from a search on NewCampaignActivity to a saved campaign on
 * CreateCampaignActivity. search builds a fresh search screen for one action type, submits the
 * query through the keyboard search action and returns the result list. create searches for the
 * piano video by URL and follows the tap to the create screen. save types a count, presses save
 * and confirms the dialog. The tests then check the coin estimate, the toasts, the backend's
 * balance and campaigns, and which screen was started next.
 */
package dev.brasano.sub4subpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.myaccount.newcampaign.CreateCampaignActivity;
import dev.brasano.sub4subpro.myaccount.newcampaign.NewCampaignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding a video or channel and creating a campaign for it.
 */
public class NewCampaignTest extends AppHarness {
    private RecyclerView search(AppConfig.ActionType type, String query) {
        // The action type extra decides whether the search returns channels (SUB) or videos
        // (VIEW), as the channel and video tests below show.
        NewCampaignActivity screen = Robolectric.buildActivity(NewCampaignActivity.class,
                new Intent(app, NewCampaignActivity.class).putExtra("intent_key_camp_type", type)).setup().get();
        EditText field = screen.findViewById(R.id.search_src_text);
        field.setText(query);
        // Firing IME_ACTION_SEARCH on the field starts the search the same way the keyboard's
        // search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen.findViewById(R.id.rcvCampaignResult);
    }

    private static String id(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvSourceId)).getText().toString();
    }

    /** Pastes the piano video's URL and taps the result. */
    private CreateCampaignActivity create() {
        RecyclerView list = search(AppConfig.ActionType.VIEW, "https://www.youtube.com/watch?v=vidPiano001");
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return follow(CreateCampaignActivity.class);
    }

    /** Types the count, saves and confirms. */
    private static void save(CreateCampaignActivity screen, String count) {
        ((EditText) screen.findViewById(R.id.edValue)).setText(count);
        click(screen, R.id.btnSave);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAgree).performClick();
    }

    private static String estimate(CreateCampaignActivity screen) {
        return ((TextView) screen.findViewById(R.id.tvCoinConverted)).getText().toString();
    }

    @Test
    public void searchedVideoBecomesCampaignAndTheMainScreenComesBack() {
        MainActivity main = signIn(ALICE);
        // Opening the campaigns tab once creates its list so it can be looked up now. Switching
        // back to subscribe ensures that the campaigns tab seen later was brought forward by the
        // new intent.
        click(main, R.id.tabCampaign);
        RecyclerView mine = ((View) main.findViewById(R.id.fabAdd).getParent()).findViewById(R.id.recyclerView);
        click(main, R.id.tabSub);
        RecyclerView list = search(AppConfig.ActionType.VIEW, "piano");
        // The query "piano" matches two videos; the first is vidPiano001, and the second,
        // vidPiano002, is the one tapped.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("vidPiano001", id(list, 0));
        list.getChildAt(1).performClick();
        CreateCampaignActivity screen = follow(CreateCampaignActivity.class);
        save(screen, "30");
        // A count of 30 is estimated at 300.0 coins, which is ten coins per unit.
        assertEquals("300.0 coins", estimate(screen));

        // The one main screen (singleTask) gets the intent and comes back to the front.
        controllers.get(main).pause().newIntent(awaitStart(MainActivity.class)).resume();
        // The selected tab's button is disabled, so a disabled campaigns button means that tab is
        // the one shown.
        assertFalse(main.findViewById(R.id.tabCampaign).isEnabled()); // the shown tab
        waitUntil(() -> mine.getChildCount() == 1);
        assertEquals("vidPiano002", id(mine, 0));
        // The 1000 starting coins minus the 300 spent leave 700, both on the server and in the
        // header.
        assertEquals(700, (int) servers.backend.balanceOf(ALICE));
        assertEquals("700 coins", ((TextView) main.findViewById(R.id.coin)).getText().toString());
    }

    @Test
    public void channelsFoundBySearchAndByUrl() {
        signIn(ALICE);
        RecyclerView found = search(AppConfig.ActionType.SUB, "piano");
        waitUntil(() -> found.getChildCount() == 1);
        assertEquals("UCqu1etP1an0H0urMus10004", id(found, 0));
        // A /channel/ URL is resolved by the id it contains.
        RecyclerView byId = search(AppConfig.ActionType.SUB, "https://www.youtube.com/channel/UCgardenN0tesDa1lyLg0003");
        waitUntil(() -> byId.getChildCount() == 1);
        assertEquals("UCgardenN0tesDa1lyLg0003", id(byId, 0));
        // A /user/ URL resolves to the channel of that user, whose id differs from the user name
        // in the URL.
        RecyclerView byUser = search(AppConfig.ActionType.SUB, "https://www.youtube.com/user/kitchenscience");
        waitUntil(() -> byUser.getChildCount() == 1);
        assertEquals("UCk1tchenSc1enceLab00005", id(byUser, 0));
    }

    @Test
    public void searchesPageOnScrollAndLoadNothingPastTheLastPage() {
        signIn(ALICE);
        for (AppConfig.ActionType type : AppConfig.ActionType.values()) {
            RecyclerView list = search(type, "lesson");
            // For each type, the first page holds 20 results and the second holds the remaining 4.
            waitUntil(() -> list.getChildCount() == 20);
            list.scrollBy(0, 100000);
            waitUntil(() -> list.getChildCount() == 24);
            list.scrollBy(0, 100000);
            // The extra scroll past the last page must start no request, so three seconds later
            // the list still has 24 rows.
            idle(3000);
            assertEquals(24, list.getChildCount());
        }
    }

    @Test
    public void badCountsNoNetworkAndTooFewCoinsSendNothing() {
        signIn(ALICE);
        CreateCampaignActivity screen = create();
        // 0 and 1001 are outside the accepted counts and "abc" is not a number; each one leaves
        // the invalid_number text in the estimate field.
        for (String count : new String[] {"0", "1001", "abc"}) {
            save(screen, count);
            assertEquals(app.getString(R.string.invalid_number), estimate(screen));
        }
        // 101 is a valid count, but at the rate seen above (30 gives 300.0) it would cost 1010,
        // which is more than the 1000 coins available.
        save(screen, "101");
        assertEquals(app.getString(R.string.not_enough_coin), latestToast());
        // With no active network, the next save stops with the no_internet toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        save(screen, "5");
        assertEquals(app.getString(R.string.no_internet), latestToast());
        idle(2000);
        // None of these attempts reached the backend: there is no campaign 1 and the balance is
        // unchanged.
        assertNull(servers.backend.progressOf(1));
        assertEquals(1000, (int) servers.backend.balanceOf(ALICE));
    }

    @Test
    public void duplicateReopensTheSearch() {
        signIn(ALICE);
        // A campaign for vidPiano001 already exists, so saving the video that create() finds is
        // refused as a duplicate.
        createCampaign("2", "5", "vidPiano001", "Rainy Evening Piano");
        CreateCampaignActivity screen = create();
        save(screen, "5");
        // The expected notice is the duplicate text formatted with the localized word for video.
        String notice = app.getString(R.string.create_duplicate_campaign, app.getString(R.string.Video));
        // The notice appears asynchronously, so the test waits until the latest alert dialog holds
        // a tvContent view.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvContent) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice, ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.btnAgree).performClick();
        NewCampaignActivity next = follow(NewCampaignActivity.class);
        assertEquals(AppConfig.ActionType.VIEW, next.getIntent().getSerializableExtra("intent_key_camp_type"));
        // Agreeing reopens the search for the same VIEW type and finishes the create screen.
        assertTrue(screen.isFinishing());
    }
}
