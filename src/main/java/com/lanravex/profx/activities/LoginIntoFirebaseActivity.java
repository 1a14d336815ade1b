/*
 * Phone sign-in screen: loginClicked starts Firebase's phone sign-in for a result under
 * RC_SIGN_IN. On RESULT_OK this screen finishes and SplashActivity opens; any other result shows a
 * snackbar.
 */
package com.lanravex.profx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.lanravex.profx.R;

/**
 * Sign-in screen: starts the phone number sign-in, then lets SplashActivity route on.
 */
public class LoginIntoFirebaseActivity extends BaseActivity {
    /**
     * Lets onActivityResult match the sign-in answer.
     */
    private static final int RC_SIGN_IN = 123;

    View mBtLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Must be set here, because onActivityResult may show a snackbar on this layout.
        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
    }

    public void loginClicked(View view) {
        startActivityForResult(FirebaseAuth.getInstance().createPhoneSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Any result other than RESULT_OK, including backing out, is reported as cancelled.
            if (resultCode == RESULT_OK) {
                launchActivity(SplashActivity.class, true);
            } else {
                showSnackBar("Sign in cancelled");
            }
        }
    }
}
