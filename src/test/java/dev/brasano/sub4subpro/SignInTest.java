package dev.brasano.sub4subpro;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import dev.brasano.sub4subpro.earncoin.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1: sign in from the launcher.
 */
public class SignInTest extends AppHarness {
    @Test
    public void signInButtonPicksAccountLogsInAndOpensMainScreen() {
        addDeviceAccount(ALICE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(2000);
        click(login, R.id.sign_in_button);
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(login).getNextStartedActivityForResult();

        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        click(login, R.id.sign_in_button);
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("android.accounts.ChooseTypeAndAccountActivity", picker.getComponent().getClassName());
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ALICE));

        follow(MainActivity.class);
        assertEquals(ALICE, PrefsHelper.getPref("pref_user_email"));
        assertEquals("1000", PrefsHelper.getPref("pref_user_point"));
        assertEquals(ALICE, PrefsHelper.getPref("accountName"));
    }
}
