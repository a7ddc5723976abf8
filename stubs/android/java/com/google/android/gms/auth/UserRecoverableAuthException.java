package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Google sign-in's exception (not the real library): the intent lets the user fix
 * the failure.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
