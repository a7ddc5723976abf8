/*
 * Exercises the campaigns tab against the stub backend. It covers paging through the user's own
 * list, refreshing by a pull, and deleting a row through its options popup and confirm dialog. It
 * also opens a campaign's detail screen and starts a new campaign of either type from the add
 * button. Rows are identified by the source id text they show, and the newest campaign is expected
 * at the top.
 */
package dev.brasano.sub4subpro;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.myaccount.detail.CampaignDetailActivity;
import dev.brasano.sub4subpro.myaccount.newcampaign.NewCampaignActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig;
import unnamed.CampaignInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's campaigns tab.
 */
public class MyCampaignsTest extends AppHarness {
    /**
     * Reads the source id text shown in one list row.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvSourceId)).getText().toString();
    }

    @Test
    public void listsPagesRefreshesDeletesAndOpensScreens() {
        MainActivity main = signIn(ALICE);
        for (int i = 1; i <= 21; i++) {
            createCampaign("1", "1", "src" + i, "Source " + i);
        }
        click(main, R.id.tabCampaign);
        // The list is looked up under the add button's parent rather than on the whole activity,
        // because other tabs also hold a view with the id recyclerView.
        View tab = (View) main.findViewById(R.id.fabAdd).getParent();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The 21 campaigns come back newest first, with a first page of 20, so src21 heads the
        // list.
        waitUntil(() -> list.getChildCount() == 20);
        assertEquals("src21", name(list.getChildAt(0)));
        list.scrollBy(0, 100000);
        // Scrolling to the end loads a second page holding the one remaining campaign, src1.
        waitUntil(() -> list.getChildCount() == 21);
        assertEquals("src1", name(list.getChildAt(20)));

        createCampaign("1", "1", "src22", "Source 22");
        list.scrollTo(0, 0);
        pull(tab.findViewById(R.id.swipe_refresh_layout));
        // After the refresh, the newly created src22 must be the first row.
        waitUntil(() -> list.getChildCount() > 0 && name(list.getChildAt(0)).equals("src22"));

        // Row 1 is src21 at this point; removing it takes the popup's remove entry and then the
        // agree button.
        list.getChildAt(1).findViewById(R.id.ivOptions).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.remove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAgree).performClick();
        waitUntil(() -> name(list.getChildAt(1)).equals("src20"));
        // The backend no longer reports progress for campaign 21.
        assertNull(servers.backend.progressOf(21));

        list.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(CampaignDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's CampaignInfo travels to the detail screen as a serializable extra.
        assertEquals("src22", ((CampaignInfo) detail.getSerializableExtra("intent_key_campaign_info")).getSourceId());

        for (int choice = 0; choice < 2; choice++) {
            click(main, R.id.fabAdd);
            Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((RadioGroup) dialog.findViewById(R.id.radioGroup)).getChildAt(choice).performClick();
            dialog.findViewById(R.id.agree).performClick();
            Intent next = nextStarted();
            assertEquals(NewCampaignActivity.class.getName(), next.getComponent().getClassName());
            // Radio choice 0 must start a SUB campaign and choice 1 a VIEW campaign.
            assertEquals(choice == 0 ? AppConfig.ActionType.SUB : AppConfig.ActionType.VIEW,
                    next.getSerializableExtra("intent_key_camp_type"));
        }
    }
}
