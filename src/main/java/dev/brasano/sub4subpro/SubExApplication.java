/*
 * Holds state for the whole process: the application context and one Google OAuth2 credential for
 * the two YouTube scopes, which retries with exponential back-off. onCreate builds both and
 * records the version code; LoginActivity reads the credential through getCredential.
 */
package dev.brasano.sub4subpro;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;

import java.util.Arrays;

import unnamed.BaseApplication;
import unnamed.PrefsHelper;

public class SubExApplication extends BaseApplication{
    /**
     * Null until onCreate runs.
     */
    static Context appContext;
    public static final String[] scopes = {"https://www.googleapis.com/auth/youtube",
            "https://www.googleapis.com/auth/youtube.force-ssl"};
    static GoogleAccountCredential credential;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAccountName(String accountName){
        // Builds the credential if it does not exist yet, then selects the account on it.
        if (credential == null){
            credential = GoogleAccountCredential.usingOAuth2(appContext, Arrays.asList(scopes))
                    .setBackOff(new ExponentialBackOff());
        }
        credential.setSelectedAccountName(accountName);
    }

    public static GoogleAccountCredential getCredential(){
        return credential;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        try {
            PrefsHelper.savePref("pref_versioncode", ""
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // for youTube :
        credential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(scopes))
                .setBackOff(new ExponentialBackOff());
    }
}
