/*
 * Runs Google sign-in and then exchanges the chosen account for an app session before opening
 * MainActivity. At startup it reads a saved account name. If one is present, it fetches an OAuth
 * token at once; otherwise it shows the sign-in button after two seconds. Tapping the button
 * checks Play services and the network, then either requests GET_ACCOUNTS or opens the account
 * picker, whose result in onActivityResult starts the same token fetch. Every fetch reports to
 * authCallback, which saves the token, hashes the account name with a salt and calls
 * ApiManager.login, sharing the accountName, credential and loginRequested fields.
 */
package dev.brasano.sub4subpro;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import dev.brasano.sub4subpro.earncoin.MainActivity;
import dev.brasano.sub4subpro.helper.NativeCodeHelper;

import java.io.IOException;
import java.security.MessageDigest;

import unnamed.ViewUtils;
import unnamed.ActivityBase;
import unnamed.UserInfo;
import unnamed.ApiManager;
import unnamed.ApiCallback;
import unnamed.TaskCallback;
import unnamed.AuthResponse;
import unnamed.EventLogger;
import unnamed.PrefsHelper;
import unnamed.PageTokens;
import unnamed.PermissionUtils;
import unnamed.Utils;

/**
 * A login screen that offers sign-in with a Google account.
 */
public class LoginActivity extends ActivityBase implements View.OnClickListener {
    /**
     * These codes tag which launched screen is returning. onActivityResult switches on
     * ACCOUNT_PICKER, AUTHORIZATION and GOOGLE_PLAY_SERVICES, and the permission code is passed to
     * PermissionUtils.requestPermission.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;

    private RelativeLayout mainLayout;
    private SignInButton signInButton;
    private LinearLayout textContainer;
    private ImageView logoImage;
    private GoogleAccountCredential credential;
    /**
     * Holds the account picked in the chooser or loaded from the "accountName" pref;
     * authCallback.onSuccess refuses to log in while it is null or empty.
     */
    private String accountName = null;
    private Context context;
    /**
     * Set to true only when the sign-in button is tapped; authCallback.onStart shows the loading
     * spinner just in that case and clears the flag, so the automatic sign-in at startup runs
     * without a spinner.
     */
    private boolean loginRequested = false;
    /**
     * Token from the last successful fetch, also persisted under "pref_google_token".
     */
    private String googleToken;
    /**
     * Recorded just before ApiManager.login so the login success handler can log the elapsed
     * milliseconds of the server round trip.
     */
    static long loginStartTime = 0;
    /**
     * Shared listener for every fetchGoogleToken call: onStart runs on the main thread before the
     * background fetch, and exactly one of onError or onSuccess runs on the main thread after it.
     */
    private TaskCallback authCallback = new TaskCallback<String>() {
        @Override
        public void onStart() {
            EventLogger.logEvent("kai","Authen start");
            if (loginRequested){
                showProgress(getString(R.string.loading), false);
                loginRequested = false;
            }
        }

        @Override
        public void onError(Exception e) {
            hideProgress();
            if (loginRequested) {
                loginRequested = false;
            }
            EventLogger.logEvent("kai","Authen Error :");
            // Restores the sign-in form after 2000 ms so the user can retry, whatever the error
            // type.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.hideOverlay(mainLayout);
                    textContainer.setVisibility(View.VISIBLE);
                    signInButton.setVisibility(View.VISIBLE);
                }
            }, 2000);

            // The two recoverable types lead to the Play services dialog or the consent screen,
            // whose result comes back through onActivityResult as REQUEST_AUTHORIZATION; any other
            // error, including the default "Authen failed", shows the maintenance dialog.
            if (e instanceof GooglePlayServicesAvailabilityIOException) {
                showPlayServicesDialog(((GooglePlayServicesAvailabilityIOException) e).getConnectionStatusCode());
            } else if (e instanceof UserRecoverableAuthIOException) {
                startActivityForResult(((UserRecoverableAuthIOException) e).getIntent(), REQUEST_AUTHORIZATION);
            } else {
                showServerMaintenanceDialog();
                EventLogger.logEvent("kai","error : " + e.getMessage());
            }
        }

        @Override
        public void onSuccess(final String token, PageTokens pageTokens) {
            // The Handler is created on the main thread (onSuccess is called from onPostExecute),
            // so the delayed work below also runs on the UI thread, 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loginRequested) {
                        hideProgress();
                        loginRequested = false;
                    }

                    googleToken = token;
                    // The token is saved before the account check, so it is stored even when no
                    // login is attempted.
                    PrefsHelper.savePref("pref_google_token", googleToken);
                    if (!TextUtils.isEmpty(accountName)) {
                        loginStartTime = System.currentTimeMillis();
                        // createSecureHash returns "" if anything in hashing throws; that case is
                        // handled next and stops the login.
                        String key = createSecureHash(accountName);
                        if (key.isEmpty()) {
                            showToastRes(R.string.create_secure_email_err);
                            hideProgress();
                            return;
                        }
                        // Server login with the account name and its salted hash. On failure the
                        // saved account is cleared, so the next launch shows the sign-in button
                        // instead of retrying automatically.
                        ApiManager.login(accountName, key, new ApiCallback<AuthResponse>() {
                            @Override
                            public void onError(String errorMessage, int code) {
                                PrefsHelper.savePref("accountName", "");
                                ViewUtils.hideOverlay(mainLayout);
                                textContainer.setVisibility(View.VISIBLE);
                                signInButton.setVisibility(View.VISIBLE);
                                hideProgress();
                                showToast(errorMessage);
                            }

                            @Override
                            public void onSuccess(AuthResponse response) {
                                EventLogger.logEvent("lea.moss", "loginTime: " + (System.currentTimeMillis() - loginStartTime));
                                // User data is written before MainActivity starts; finish() then
                                // removes the login screen so Back does not return to it.
                                saveUserData(response);
                                hideProgress();
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                LoginActivity.this.startActivity(intent);
                                LoginActivity.this.finish();
                            }
                        });
                    } else {
                        // user cannot select account
                        hideProgress();
                        showToastRes(R.string.cannot_select_account);
                    }
                }
            }, 2000);
        }
    };

    /**
     * Copies the login response into prefs, taking timer and access token from the response itself
     * and the rest from response.userInfo, which must therefore be non-null.
     */
    private void saveUserData(AuthResponse response) {
        UserInfo me = response.userInfo;
        PrefsHelper.savePref("pref_timer", response.timer);
        PrefsHelper.savePref("pref_app_token", response.accessToken);
        PrefsHelper.savePref("pref_user_id", me.userId);
        PrefsHelper.savePref("pref_user_email", me.email);
        PrefsHelper.savePref("pref_user_point", me.point);
        PrefsHelper.savePref("pref_user_joint_at", me.joinedAt);
        PrefsHelper.savePref("pref_channel_name", me.channelName);
        PrefsHelper.savePref("pref_thumb_url", me.thumbUrl);
        PrefsHelper.savePref("pref_channel_id", me.channelId);
        PrefsHelper.savePref("pref_app_user_is_updated", me.isUpdated);
    }

    /**
     * When offline, shows a toast and returns false without starting anything. Otherwise it starts
     * an AsyncTask and returns true at once, before the token arrives. The callback gets onStart
     * before the background fetch, then either onError with the stored exception or onSuccess with
     * the token and a null PageTokens.
     */
    private boolean fetchGoogleToken(final TaskCallback callback) {
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return false;
        }

        new AsyncTask<Void, Void, String>() {
            /**
             * Why no token came; onError's type checks read it.
             */
            private Exception error = new Exception("Authen failed");

            /**
             * Fetches an authentication token which provides access to a
             * protected resource.
             */
            protected String fetchToken(Void... params) {
                // The UserRecoverableAuthException branch leaves this at "" rather than null;
                // handleToken treats both as failure, so that case still reaches onError with the
                // wrapped exception.
                String token = "";
                try {
                    // getToken blocks on network and account services, which is why it runs from
                    // doInBackground and not on the main thread.
                    token = credential.getToken();
                    EventLogger.logEvent("kai","token received");
                } catch (IOException ex) {
                    EventLogger.logEvent("kai","IOException");
                    error = ex;
                    token = null;
                } catch (UserRecoverableAuthException e) {
                    EventLogger.logEvent("kai","UserRecoverableAuthException");
                    // onError opens the authorization screen, on the main thread
                    error = new UserRecoverableAuthIOException(e);
                } catch (GoogleAuthException e) {
                    e.printStackTrace();
                    EventLogger.logEvent("kai","GoogleAuthException");
                    error = e;
                    token = null;
                    // Unrecoverable error
                } catch (Exception e){
                    e.printStackTrace();
                    EventLogger.logEvent("kai","Exception");
                    error = e;
                    token = null;
                }
                return token;
            }

            protected void handleToken(String token) {
                super.onPostExecute(token);
                // If getToken returned empty without throwing, error still holds the "Authen
                // failed" default, which onError sends to the maintenance dialog.
                if (token == null || token.equals("")) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(token, null);
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                return fetchToken(params);
            }

            @Override
            protected void onPostExecute(String result) {
                handleToken(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                callback.onStart();
            }
        }.execute();

        return true;
    }

    /**
     * Appends the salt from NativeCodeHelper to the input, digests the bytes (platform default
     * charset) and returns the 16-byte digest as 32 lowercase hex characters. Returns "" if any
     * step throws, including fetching the salt.
     */
    private String createSecureHash(String originString) {
        String secureKey = "";
        try {
            originString += new NativeCodeHelper().getSalt();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(originString.getBytes());
            byte byteData[] = md.digest();
            //convert the byte to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // The & 0xff mask turns a signed byte into 0..255 before formatting, so -1 prints
                // as "ff", and %02x zero-pads, so 10 prints as "0a".
                sb.append(String.format("%02x", byteData[i] & 0xff));
            }
            secureKey = sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return secureKey;
    }

    /**
     * Inflates R.layout.dialog_refer_app as the custom title of an AlertDialog and wires four
     * controls: three open store listings and Cancel closes everything. It is reached from
     * authCallback.onError for errors that are not recoverable.
     */
    private void showServerMaintenanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_refer_app, null);
        builder.setCustomTitle(dialogView);
        final Dialog dialogResult = builder.create();
        dialogResult.show();

        TextView btnOpen3 = (TextView) dialogView.findViewById(R.id.btnOpen3);
        btnOpen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the market: scheme first; if no app handles it, ActivityNotFoundException
                // falls back to the web listing for the same package. NO_HISTORY keeps the store
                // screen out of the back stack.
                Uri uri = Uri.parse("market://details?id=dev.brasano.sub4sub3");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=dev.brasano.sub4sub3")));
                }
                dialogResult.dismiss();
            }
        });

        TextView btnOpen4 = (TextView) dialogView.findViewById(R.id.btnOpen4);
        btnOpen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as btnOpen3, but for a different package id.
                Uri uri = Uri.parse("market://details?id=dev.brasano.sub4subnoads");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=dev.brasano.sub4subnoads")));
                }
                dialogResult.dismiss();
            }
        });

        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);

        Button btnPro = (Button) dialogView.findViewById(R.id.btnPro);
        btnPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same listing as btnOpen3.
                Uri uri = Uri.parse("market://details?id=dev.brasano.sub4sub3");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=dev.brasano.sub4sub3")));
                }
                dialogResult.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogResult.dismiss();
                // Cancel finishes the login screen instead of returning the user to the sign-in
                // form.
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * Binds the views and takes the shared credential built in SubExApplication.onCreate, which
     * runs before any activity is created. With a saved account name it signs in without waiting
     * for a tap; without one it only reveals the form.
     */
    private void setupSignIn() {
        signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(this);
        logoImage = (ImageView) findViewById(R.id.ivLogo);
        textContainer = (LinearLayout) findViewById(R.id.lnrTextContainer);
        mainLayout = (RelativeLayout) findViewById(R.id.activity_main);
        credential = SubExApplication.getCredential();

        accountName = PrefsHelper.getPref("accountName");
        EventLogger.logEvent("kai","accountName : " + accountName);
        // sign in automatically with the saved account, otherwise show the sign-in button
        if (!TextUtils.isEmpty(accountName)){
            credential.setSelectedAccountName(accountName);
            // Returns false only when offline, and then the form is shown after 2 s for a manual
            // retry; on true the form stays hidden until authCallback either restores it or moves
            // on to MainActivity.
            boolean requestToken = fetchGoogleToken(authCallback);

            if (!requestToken) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideOverlay(mainLayout);
                        textContainer.setVisibility(View.VISIBLE);
                        signInButton.setVisibility(View.VISIBLE);
                    }
                }, 2000);
            }
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.hideOverlay(mainLayout);
                    textContainer.setVisibility(View.VISIBLE);
                    signInButton.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }
    }

    /**
     * The checks run in order: Play services, then network, then account choice. A Play services
     * error that the user cannot resolve produces no message here.
     */
    private void startSignIn() {
        if (!isPlayServicesAvailable()) {
            // Install/update the Google Play services APK
            resolvePlayServicesError();
        } else if (!isNetworkAvailable()) {
            // Can't perform sign-in without network
            Toast.makeText(context, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        } else {
            chooseAccount();
        }
    }

    /**
     * The account picker needs GET_ACCOUNTS; without it this call only requests the permission and
     * does not open the picker.
     */
    private void chooseAccount() {
        if (PermissionUtils.hasPermission(LoginActivity.this, Manifest.permission.GET_ACCOUNTS)) {
            startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            PermissionUtils.requestPermission(LoginActivity.this, "This app needs to access your Google account (via Contacts).",
                    REQUEST_PERMISSION_GET_ACCOUNTS, new String[]{Manifest.permission.GET_ACCOUNTS});
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network and an inactive one both count as unavailable.
        return (networkInfo != null && networkInfo.isConnected());
    }

    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    private void resolvePlayServicesError() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Queries the status code again because isPlayServicesAvailable returns only a boolean.
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showPlayServicesDialog(connectionStatusCode);
        }
    }

    void showPlayServicesDialog(int code) {
        // Used both from startSignIn and from authCallback.onError; the dialog's outcome comes
        // back to onActivityResult under REQUEST_GOOGLE_PLAY_SERVICES.
        GoogleApiAvailability.getInstance().getErrorDialog(
                this, code, REQUEST_GOOGLE_PLAY_SERVICES).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // A failed Play services fix only shows a toast; sign-in is not restarted here.
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(context, getString(R.string.playservice_not_vailable), Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // Both the field and the pref are updated before the null check, and a token
                    // fetch starts only for a non-null name.
                    this.accountName = accountName;
                    PrefsHelper.savePref("accountName", accountName);
                    if (accountName != null) {
                        credential.setSelectedAccountName(accountName);
                        fetchGoogleToken(authCallback);
                    }

                }else {
                    Toast.makeText(context, getString(R.string.cannot_select_account), Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_AUTHORIZATION:
                // After the user grants consent, the name is stored again and the token fetch is
                // retried; on refusal the key is set to null and no retry happens.
                if (resultCode == Activity.RESULT_OK) {
                    SharedPreferences settings =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("accountName", accountName);
                    editor.apply();
                    fetchGoogleToken(authCallback);
                } else {
                    SharedPreferences settings =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("accountName", null);
                    editor.apply();
                    Toast.makeText(context, getString(R.string.authorize_fail), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                // Marks this attempt as started by the user so authCallback shows the spinner.
                loginRequested = true;
                startSignIn();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Assigned before setupSignIn because the token fetch it may start later uses context for
        // toasts and dialogs.
        context = this;

        setupSignIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Records the installed version code as a string each time the screen resumes, under
            // the same key SubExApplication.onCreate writes.
            PrefsHelper.savePref("pref_versioncode", "" +
                    getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
