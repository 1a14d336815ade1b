/*
 * Splash screen that first pushes the current FCM token to the server when a login token is
 * stored. It then waits one second after each resume before routing to the next screen. Routing
 * follows the Firebase sign-in state and the "cheetah_id", "trip_is_accepted" and "trip_id" values
 * in SharedValues. Leaving the screen before the delay ends cancels the pending launch.
 */
package com.lanravex.profx.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lanravex.profx.R;
import com.lanravex.profx.utils.SharedValues;
import com.lanravex.profx.utils.VolleyCallback;
import com.lanravex.profx.utils.VolleyHelper;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    // Splash screen timer
    private final int SPLASH_TIME_OUT = 1000;
    private int MY_REQUEST_CODE = 121;
    /**
     * Created on the main thread, so the delayed launch runs on the UI thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        updateToken();
        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        generate_log("UpdateAvailability.UPDATE_AVAILABLE");

            // Scheduled on every resume, not only the first; onPause cancels it.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    SplashActivity.this.launchActivity();
                    // Finishing the splash keeps Back from returning to it.
                    finish();
                }
            }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing every pending callback stops a delayed launch when the user leaves within the
        // second; onResume schedules a fresh one.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks in order: no signed-in user goes to login, then no stored "cheetah_id" goes to
     * profile setup, then an accepted trip goes to tracking, then a pending "trip_id" goes to
     * booking; otherwise it goes to ride generation. For example, a signed-in user with a
     * cheetah_id and only trip_id set lands on BookRideActivity.
     */
    private void launchActivity() {

        String tripId = SharedValues.getValue(mContext, "trip_id");
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null || TextUtils.isEmpty(firebaseUser.getUid())) {
            launchActivity(LoginIntoFirebaseActivity.class, true);
        } else {
            if (TextUtils.isEmpty(SharedValues.getValue(mContext, "cheetah_id"))) {
                launchActivity(GetCheetahUserActivity.class, true);
            } else {
                if (!TextUtils.isEmpty(SharedValues.getValue(mContext, "trip_is_accepted"))) {
                    // The only route launched with false rather than true.
                    launchActivity(TrackRideActivity.class, false);

                } else if (!TextUtils.isEmpty(tripId)) {
                    launchActivity(BookRideActivity.class, true);
                } else {
                    launchActivity(GenerateRideActivity.class, true);

                }
            }
        }


    }

    /**
     * updates the FCM token for push notifications
     */
    private void updateToken() {
        // Runs only when both an FCM token and a stored "oath_token" exist, so a user who has
        // never been found by searchUser sends nothing; the callbacks ignore the server's reply.
        if (FirebaseInstanceId.getInstance().getToken() != null && SharedValues.getValue(this, "oath_token") != null) {
            String token = FirebaseInstanceId.getInstance().getToken();
            Log.e("Firebase Token=", "available");

            VolleyHelper.getInstance(getApplicationContext()).updateFcmToken(token, new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject result) {

                }

                @Override
                public void onError(String result) {

                }
            });
        }
    }
}
