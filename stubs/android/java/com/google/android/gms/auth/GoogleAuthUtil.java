package com.google.android.gms.auth;

import android.content.Context;

/**
 * Stand-in for Google sign-in (not the real library): the token names the account, and the
 * YouTube stub server accepts it.
 */
public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No Google account on this device is selected");
        }
        // The scope is ignored, unlike the library, whose tokens depend on it.
        return "oauth-" + accountName;
    }

    /**
     * The stand-in's tokens do not expire, so there is nothing to forget.
     */
    public static void invalidateToken(Context context, String token) {
    }
}
