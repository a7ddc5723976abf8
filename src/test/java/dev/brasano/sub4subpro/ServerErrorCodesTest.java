/*
 * Sets an error code on the stub backend, then makes the app call the backend by opening the
 * campaigns tab or saving a campaign. Maintenance code 601 must show its dialog only over screens
 * that are started. Code 602 must show an alert with the server_error message. Other codes reach
 * the calling screen as its own message, here a toast. The last test checks the table that maps
 * codes to texts directly.
 */
package dev.brasano.sub4subpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.myaccount.newcampaign.CreateCampaignActivity;
import dev.brasano.sub4subpro.term.FAQActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CampaignItem;
import unnamed.ErrorMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's error codes reach the user as dialogs over the started screens or as the
 * caller's message.
 */
public class ServerErrorCodesTest extends AppHarness {
    private static Dialog dialogOver(Activity screen) {
        // A dialog's context wraps the activity it was shown from, so its base context identifies
        // the screen; the result is null when no shown dialog belongs to that screen.
        return ShadowDialog.getShownDialogs().stream().filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == screen)
                .findFirst().orElse(null);
    }

    @Test
    public void maintenanceShowsItsDialogOverStartedScreensOnly() {
        MainActivity main = signIn(ALICE);
        // The FAQ screen is taken through setup to stopped, so it must not receive the maintenance
        // dialog.
        FAQActivity stopped = Robolectric.buildActivity(FAQActivity.class).setup().pause().stop().get();
        servers.backend.maintenanceCode = "601";
        // Opening the tab makes a backend request, which now answers with 601.
        click(main, R.id.tabCampaign);
        waitUntil(() -> dialogOver(main) != null);
        Dialog dialog = dialogOver(main);
        assertEquals(app.getString(R.string.server_maintain),
                ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // The maintenance dialog offers an OK button.
        assertNotNull(dialog.findViewById(R.id.btnOk));
        assertNull(dialogOver(stopped));
    }

    @Test
    public void serverErrorShowsTheErrorDialog() {
        MainActivity main = signIn(ALICE);
        servers.backend.maintenanceCode = "602";
        click(main, R.id.tabCampaign);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Code 602 uses a standard AlertDialog whose message, not a custom layout text, carries
        // server_error.
        assertEquals(app.getString(R.string.server_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void otherCodesReachTheCallerAsItsMessage() {
        signIn(ALICE);
        createCampaign("1", "100", "UCa1iceP0tteryStud1o0001", "Alice Makes Pottery");
        CampaignItem video = new CampaignItem();
        video.kind = "2";
        video.sourceId = "vidAlice001";
        video.thumbUrl = servers.youtube.baseUrl() + "/thumb/vidAlice001.png";
        // The screen still knows the balance of the sign-in (1000), the server knows it is spent.
        CreateCampaignActivity screen = Robolectric.buildActivity(CreateCampaignActivity.class,
                new Intent(app, CreateCampaignActivity.class).putExtra("intent_key_camp_info", video)).setup().get();
        ((EditText) screen.findViewById(R.id.edValue)).setText("5");
        click(screen, R.id.btnSave);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        // The backend refuses the spend, and the create screen shows the not_enough_coin text as a
        // toast, which is the same text the table gives code 102.
        waitUntil(() -> app.getString(R.string.not_enough_coin).equals(latestToast()));
    }

    @Test
    public void errorMessagesNameEachCode() {
        // Pairs each code with its expected string id; -1 and 999 are not in the table and fall
        // back to err_unknown.
        int[][] codes = {{101, R.string.auth_fail}, {102, R.string.not_enough_coin},
                {301, R.string.create_duplicate_campaign}, {501, R.string.already_report},
                {400, R.string.bad_request}, {-1, R.string.err_unknown}, {999, R.string.err_unknown}};
        for (int[] code : codes) {
            // For 301, getErrorMessage returns the create_duplicate_campaign text without any
            // format argument filled in.
            assertEquals(app.getString(code[1]), ErrorMessages.getErrorMessage(code[0]));
        }
    }
}
