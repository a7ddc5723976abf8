/*
 * Builds a finished subscriber campaign and checks its detail screen. ALICE's campaign asks for
 * 11; BOB subscribes from his list, then users 3 to 12 call the client directly, bringing progress
 * to 11. The detail list is a header followed by subscriber rows loaded in pages; a row opens that
 * channel on YouTube, and its report menu answers success the first time and already-reported the
 * second.
 */
package dev.brasano.sub4subpro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.myaccount.detail.CampaignDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.PointResponse;
import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A campaign's detail screen.
 */
public class CampaignDetailTest extends AppHarness {
    /**
     * The channel id BOB's account must have saved before he subscribes, and the one his row links
     * to.
     */
    private static final String BOB_CHANNEL = "UCb0bB1keRepa1rsShop0002";

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSubscribersInPagesOpensTheirChannelAndReportsOnce() {
        signIn(ALICE);
        createCampaign("1", "11", "UCa1iceP0tteryStud1o0001", "Alice Makes Pottery");
        MainActivity bob = signIn(BOB);
        RecyclerView offers = bob.findViewById(R.id.recyclerView);
        // Waiting for the saved channel id makes sure BOB's subscription carries his channel.
        waitUntil(() -> offers.getChildCount() == 1 && BOB_CHANNEL.equals(PrefsHelper.getPref("pref_channel_id")));
        offers.getChildAt(0).findViewById(R.id.btnSub).performClick();
        waitUntil(() -> servers.backend.progressOf(1) == 1);
        // Ten more subscriptions take progress from 1 to the total of 11.
        for (int i = 3; i <= 12; i++) {
            signIn("user" + i + "@example.com");
            boolean[] done = new boolean[1];
            ApiManager.subOrView("1", "Viewer " + i, "UCviewer" + i, "", new ApiCallback<PointResponse>() {
                @Override
                public void onError(String message, int errorCode) {
                    fail(message);
                }

                @Override
                public void onSuccess(PointResponse response) {
                    done[0] = true;
                }
            });
            waitUntil(() -> done[0]);
        }

        MainActivity main = signIn(ALICE);
        click(main, R.id.tabCampaign);
        // The campaign tab's list is found beside its add button, since a plain id lookup on the
        // main screen finds the offer list instead.
        RecyclerView mine = ((View) main.findViewById(R.id.fabAdd).getParent()).findViewById(R.id.recyclerView);
        waitUntil(() -> mine.getChildCount() == 1);
        mine.getChildAt(0).performClick();
        CampaignDetailActivity detail = follow(CampaignDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.rcvViewers);
        // Row 0 is the header, so 11 children means the header and a first page of ten
        // subscribers.
        waitUntil(() -> list.getChildCount() >= 11);
        View header = list.getChildAt(0);
        assertEquals("11", text(header, R.id.tvProgress));
        assertEquals("11", text(header, R.id.tvTotal));
        assertEquals(app.getString(R.string.finished), text(header, R.id.tvState));
        assertTrue(text(header, R.id.tvFinishedAt).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        list.scrollBy(0, 100000);
        // After the next page loads: the header plus 11 subscribers, the last one Viewer 12.
        waitUntil(() -> list.getChildCount() == 12);
        assertEquals("Viewer 12", text(list.getChildAt(11), R.id.tvChannelName));

        // Row 1 is the first subscriber, BOB, shown under his channel's title.
        View row = list.getChildAt(1);
        assertEquals("Bob's Bike Repairs", text(row, R.id.tvChannelName));
        row.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.youtube.com/channel/" + BOB_CHANNEL, open.getDataString());

        // The same row is reported twice: the first answer is success, the second says it was
        // already reported.
        for (int message : new int[] {R.string.report_success, R.string.already_report}) {
            row.findViewById(R.id.ivOptions).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lnrReport).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
            waitUntil(() -> app.getString(message).equals(latestToast()));
        }
    }
}
