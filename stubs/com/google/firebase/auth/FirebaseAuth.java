/*
 * Stand-in for Firebase Auth and its phone-number sign-in screen (a sign-in service that can't be
 * had here). Nothing on the device answers the sign-in intent: whoever plays the sign-in service
 * (a test, or a person trying the app) calls signInWithPhoneNumber, then hands the result back.
 */
package com.google.firebase.auth;

import android.content.Intent;

public class FirebaseAuth {
    public static final String ACTION_PHONE_SIGN_IN = "com.google.firebase.auth.PHONE_SIGN_IN";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Intent createPhoneSignInIntent() {
        return new Intent(ACTION_PHONE_SIGN_IN);
    }

    /** What the sign-in service does once it has verified a phone number. */
    public void signInWithPhoneNumber(String uid, String phoneNumber) {
        currentUser = new FirebaseUser(uid, phoneNumber);
    }

    public void signOut() {
        currentUser = null;
    }
}
