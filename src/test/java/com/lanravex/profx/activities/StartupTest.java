/*
 * Checks the startup path. The splash screen routes by sign-in state and stored values after its
 * delay, routes only once if it was left before then, and sends the push token to the server. The
 * login screen starts phone sign-in and either returns to the splash or reports the cancel.
 */
package com.lanravex.profx.activities;

import static com.lanravex.profx.TestSupport.click;
import static com.lanravex.profx.TestSupport.nextStarted;
import static com.lanravex.profx.TestSupport.shows;
import static com.lanravex.profx.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lanravex.profx.R;
import com.lanravex.profx.TestSupport;
import com.lanravex.profx.utils.SharedValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles one second so the splash's delayed routing runs, then reports which screen it started.
     */
    private String routed() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nextStarted(splash);
    }

    @Test
    public void splashRoutesOnSignInAndStoredValues() {
        // Each step keeps the values stored by the steps before, so every route checked is the one
        // reached with one more fact known.
        FirebaseAuth.getInstance().signOut();
        assertEquals(LoginIntoFirebaseActivity.class.getName(), routed());
        FirebaseAuth.getInstance().signInWithPhoneNumber("uid-route", "+1 555 0100");
        assertEquals(GetCheetahUserActivity.class.getName(), routed());
        SharedValues.saveValue(app, "cheetah_id", "1");
        assertEquals(GenerateRideActivity.class.getName(), routed());
        SharedValues.saveValue(app, "trip_id", "7");
        assertEquals(BookRideActivity.class.getName(), routed());
        SharedValues.saveValue(app, "trip_is_accepted", "yes");
        assertEquals(TrackRideActivity.class.getName(), routed());
    }

    @Test
    public void splashLeftBeforeTimeoutRoutesOnceOnReturn() {
        FirebaseAuth.getInstance().signOut();
        // Paused before its delay runs out, the splash must start nothing, and on resume it must
        // start login once; the final null shows there is no second start.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginIntoFirebaseActivity.class.getName(), nextStarted(splash.get()));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void splashSendsFcmTokenToServer() throws Exception {
        String id = TestSupport.register("uid-fcm", "Fcm User", "+1 555 0101");
        Map<String, String> registered = TestSupport.server().users.get(id);
        // With an auth token stored, the splash sends this install's push token, and the test
        // polls until the server holds it.
        SharedValues.saveValue(app, "oath_token", registered.get("token"));

        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(registered.get("fcmToken")));
    }

    @Test
    public void loginSignsInThenRoutesOnOrSaysCancelled() {
        FirebaseAuth.getInstance().signOut();
        Activity login = Robolectric.buildActivity(LoginIntoFirebaseActivity.class).setup().get();
        click(login.findViewById(R.id.bt_login));
        // No real screen answers this intent, so the test plays the sign-in service by signing in
        // and handing back the result.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FirebaseAuth.ACTION_PHONE_SIGN_IN, signIn.getAction());

        FirebaseAuth.getInstance().signInWithPhoneNumber("uid-login", "+1 555 0102");
        // RESULT_OK with a signed-in user sends login back to the splash to be routed.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, null);
        assertEquals(SplashActivity.class.getName(), nextStarted(login));

        login = Robolectric.buildActivity(LoginIntoFirebaseActivity.class).setup().get();
        click(login.findViewById(R.id.bt_login));
        // A cancelled result shows a message once the posted work on the main looper has run.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, shows(login, "Sign in cancelled"));
    }
}
