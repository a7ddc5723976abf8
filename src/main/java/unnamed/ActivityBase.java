/*
 * Base activity that gives subclasses shared UI helpers and reacts to API error events. It reuses
 * one toast and one progress dialog per activity, creating each on first use. Between onStart and
 * onStop it is registered on the default EventBus, so ErrorEvent posts reach onApiErrorEvent on
 * the main thread. There, code 601 shows a dialog that sends the user home and ends the process,
 * and code 602 hands off to DialogHelper. It also offers install-source and package-name checks,
 * and a non-cancelable dialog that points the user to the app's store listing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import dev.brasano.sub4subpro.R;
import dev.brasano.sub4subpro.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityBase extends BaseActivity {
    /**
     * Simple class name of the concrete subclass, used as the tag for every log entry written in
     * this class.
     */
    protected final String logTag = getClass().getSimpleName();
    protected ProgressDialog progressDialog;
    protected Toast toast;

    public static void hideKeyboard(Activity context) {
        InputMethodManager in = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = context.getCurrentFocus();
        // Stands in when no view has focus, so getWindowToken is never called on null.
        if (v == null)
            v = new View(context);
        in.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    protected Toast createToast() {
        return Toast.makeText(this, "", Toast.LENGTH_LONG);
    }

    public void showToast(String message) {
        // One toast is created lazily and reused; each call overwrites its text and shows it
        // again.
        if (toast == null)
            toast = createToast();
        toast.setText(message);
        toast.show();
    }

    public void showToastRes(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showProgress(String message, boolean cancelable) {
        // The message and cancelable flag are applied only when the dialog is first built; later
        // calls reuse it and just show it if hidden, ignoring their arguments.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this,
                    R.style.AppTheme_CustomDialog);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);

        }

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public boolean isInstalledFromStore(Context mContext) {
        List<String> validInstallers = new ArrayList<>(
                Arrays.asList("com.android.vending",
                        "com.google.android.feedback"));

        // A list with valid installers package name

        final String installer = mContext.getPackageManager()
                .getInstallerPackageName(mContext.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    public boolean isOriginalPackage(Context mContext) {
        boolean isOriginal = false;

        final String currentPackageName = getApplicationContext()
                .getPackageName();
        String trustedPackageName = "dev.brasano.sub4subpro";
        // Compares the running application's package name to a fixed string, so any build running
        // under another package name returns false.
        if (currentPackageName.equals(trustedPackageName))
            isOriginal = true;
        return isOriginal;
    }

    public void showFakeAppDialog() {
        BaseDialog fakeAppDialog = new BaseDialog(this, getString(R.string.information), getString(R.string.fake_app_notice),
                new BaseDialog.ButtonListener() {
                    @Override
                    public void onCancel() {
                        // Starting the home screen moves this task to the background without
                        // finishing the activity.
                        Intent homeIntent = new Intent(
                                Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                    }

                    @Override
                    public void onAgree() {
                        Uri uri = Uri.parse("market://details?id=" + "dev.brasano.sub4subpro");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen out of the back stack, and
                        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        EventLogger.logEvent(logTag,"package Name  :dev.brasano.sub4subpro" );
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + "dev.brasano.sub4subpro")));
                            }
                    }
                });
        // Together these block the back key and outside taps, leaving the dialog's two buttons as
        // the only way out.
        fakeAppDialog.setCancelable(false);
        fakeAppDialog.setCanceledOnTouchOutside(false);
        fakeAppDialog.show();
    }

    private void showServerMaintenanceDialog() {
        final Dialog dialog = new Dialog(this);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_one_button);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.information));
        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        tvContent.setText(getString(R.string.server_maintain));
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Hide app
                Intent homeIntent = new Intent(
                        Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                dialog.dismiss();
                // Runs after the home screen is launched and the dialog dismissed, then ends the
                // whole process, taking every activity of the app with it.
                System.exit(0);
            }
        });

        dialog.show();
    }

    private void showErrorDialog() {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.show(this);
    }

    /**
     * Delivered on the main thread whatever thread posted the event, so dialogs can be built here
     * directly, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiErrorEvent(ErrorEvent errorEvent) {
        // Only codes 601 and 602 act; any other code is ignored here.
        if (errorEvent.code == 601) {
            showServerMaintenanceDialog();
        } else if (errorEvent.code == 602) {
            showErrorDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        EventLogger.logEvent(logTag, "onDestroy");
        // Runs before super.onDestroy, so a keyboard left open by this screen is closed as it goes
        // away.
        hideKeyboard(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        EventLogger.logEvent(logTag, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventLogger.logEvent(logTag, "onStart");
        // Matched by the unregister in onStop; EventBus rejects registering the same subscriber
        // twice, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventLogger.logEvent(logTag, "onStop");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
