/*
 * Runs LoginActivity under different device and server conditions and checks the outcome. The
 * cases are account picking behind the GET_ACCOUNTS permission, sign-in from an account saved in
 * the preferences, toasts for a missing network and a refused checksum, a dialog when the saved
 * account is not on the device, and a retry after access is granted on the authorization screen. A
 * successful sign-in shows up as MainActivity starting, with the user's email and points stored in
 * the preferences.
 */
package dev.brasano.sub4subpro;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import dev.brasano.sub4subpro.earncoin.MainActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;
import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in from the launcher.
 */
public class SignInTest extends AppHarness {
    @Test
    public void signInButtonPicksAccountLogsInAndOpensMainScreen() {
        addDeviceAccount(ALICE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(2000);
        // Before the permission is granted, a tap only requests GET_ACCOUNTS.
        click(login, R.id.sign_in_button);
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // Takes any activity started for a result off the queue, so the read after the second tap
        // returns that tap's picker.
        shadowOf(login).getNextStartedActivityForResult();

        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        click(login, R.id.sign_in_button);
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // With the permission granted, the tap opens the platform's account chooser.
        assertEquals("android.accounts.ChooseTypeAndAccountActivity", picker.getComponent().getClassName());
        // Delivers the chosen account name back as a successful chooser result.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ALICE));

        follow(MainActivity.class);
        assertEquals(ALICE, PrefsHelper.getPref("pref_user_email"));
        // The new account's 1000 points are stored as a string.
        assertEquals("1000", PrefsHelper.getPref("pref_user_point"));
        assertEquals(ALICE, PrefsHelper.getPref("accountName"));
    }

    @Test
    public void savedAccountSignsInByItself() {
        signIn(BOB);
        assertEquals(BOB, PrefsHelper.getPref("pref_user_email"));
        // The first sign-in of an account creates its backend user with 1000 coins.
        assertEquals(Integer.valueOf(1000), servers.backend.balanceOf(BOB));
    }

    @Test
    public void withoutNetworkToastsAndShowsTheButton() {
        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = start(ALICE);
        assertEquals(app.getString(R.string.no_internet), latestToast());
        idle(2000);
        // After the toast, the sign-in button is left visible.
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void backendRefusingTheChecksumToastsAndShowsTheButtonAgain() {
        // The test name ties this property to the request checksum; a wrong value makes the
        // backend refuse the sign-in with auth_fail.
        System.setProperty("sub4sub.salt", "wrong salt");
        try {
            LoginActivity login = start(ALICE);
            waitUntil(() -> app.getString(R.string.auth_fail).equals(latestToast()));
            assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_button).getVisibility());
            // A refused sign-in starts no other screen.
            assertNull(nextStarted());
        } finally {
            // Restores the salt the stub servers expect, so later tests in the same JVM can sign
            // in.
            System.setProperty("sub4sub.salt", StubServers.SALT);
        }
    }

    @Test
    public void tokenFailureShowsMaintenanceDialog() {
        // The saved account is never added to the device, so fetching its token fails.
        PrefsHelper.savePref("accountName", "gone@example.com");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shown for this failure has its btnPro view visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnPro).getVisibility());
    }

    @Test
    public void accessGrantedOnTheAuthorizationScreenSignsIn() {
        // Replaces the app's credential with one whose first getToken throws
        // UserRecoverableAuthException carrying a "consent" intent; later calls fall through to
        // the normal token.
        SubExApplication.credential = new GoogleAccountCredential(app, "oauth2:youtube") {
            private boolean asked;

            @Override
            public String getToken() throws IOException, GoogleAuthException {
                if (!asked) {
                    asked = true;
                    throw new UserRecoverableAuthException("the user must allow access", new Intent("consent"));
                }
                return super.getToken();
            }
        };
        LoginActivity login = start(ALICE);
        // The login screen starts the exception's intent for a result; the test waits because this
        // happens only after the token attempt.
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult authorization = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REQUEST_AUTHORIZATION, authorization.requestCode);
        assertEquals("consent", authorization.intent.getAction());
        // A recoverable failure shows no error dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // RESULT_OK makes the login retry; the second getToken succeeds, so the sign-in completes.
        shadowOf(login).receiveResult(authorization.intent, Activity.RESULT_OK, null);
        follow(MainActivity.class);
        assertEquals(ALICE, PrefsHelper.getPref("pref_user_email"));
    }

    /** Starts the launcher with a saved account that is on the device. */
    private LoginActivity start(String email) {
        // The account must both exist on the device and be saved as accountName for the launcher
        // to sign in without the button.
        addDeviceAccount(email);
        PrefsHelper.savePref("accountName", email);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }
}
