package com.lanravex.profx.activities;

import static com.lanravex.profx.TestSupport.click;
import static com.lanravex.profx.TestSupport.nextStarted;
import static com.lanravex.profx.TestSupport.register;
import static com.lanravex.profx.TestSupport.shows;
import static com.lanravex.profx.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.hypertrack.lib.models.Place;
import com.lanravex.profx.TestSupport;
import com.lanravex.profx.utils.SharedValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String TERMS = "Please accept the terms and conditions to proceed further";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sign-in must come before setup: the phone number sent on registration comes from this user,
     * not from anything typed.
     */
    private GetCheetahUserActivity open(String uid, String phone) throws IOException {
        TestSupport.server();
        FirebaseAuth.getInstance().signInWithPhoneNumber(uid, phone);
        return Robolectric.buildActivity(GetCheetahUserActivity.class).setup().get();
    }

    @Test
    public void foundUserIsStoredPrefilledAndGoesOn() throws Exception {
        String id = register("uid-found", "Asha Rao", "+91 98450 00001");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        // With the permission granted and a GPS fix set, opening the screen also stores the pickup
        // place from that fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        GetCheetahUserActivity screen = open("uid-found", "+91 98450 00001");
        Place pickup = new Gson().fromJson(SharedValues.getValue(app, "pickup_place"), Place.class);
        assertEquals(77.59, pickup.getLocation().getLongitude(), 1e-9);
        // The account lookup completes after setup returns, so the test polls until the stored id
        // matches the one register gave.
        waitFor(() -> id.equals(SharedValues.getValue(app, "cheetah_id")));
        assertEquals(TestSupport.server().users.get(id).get("token"), SharedValues.getValue(app, "oath_token"));
        assertEquals("Asha Rao", SharedValues.getUserObject(app, "user").getName());
        assertEquals("Asha Rao", screen.mEtNameView.getText().toString());
        // The cursor is placed at the end of the prefilled name: "Asha Rao" has 8 characters.
        assertEquals(8, screen.mEtNameView.getSelectionStart());

        // Submitting for a found account must not create another one on the server, so the user
        // count is compared before and after.
        int users = TestSupport.server().users.size();
        click(screen.mBtSubmit);
        assertEquals(GenerateRideActivity.class.getName(), nextStarted(screen));
        assertEquals(users, TestSupport.server().users.size());
    }

    @Test
    public void newUserIsRegisteredFromTheForm() throws Exception {
        GetCheetahUserActivity screen = open("uid-new", "+91 98450 00002");
        screen.mEtNameView.setText("Ravi Kumar");
        // Gender is sent as the spinner position, so index 1 arrives as "1".
        screen.mGender.setSelection(1);
        screen.mEtReferBy.setText("REF1");
        click(screen.mBtSubmit);
        waitFor(() -> SharedValues.getValue(app, "cheetah_id") != null);

        Map<String, String> user = TestSupport.server().users.get(SharedValues.getValue(app, "cheetah_id"));
        assertEquals("uid-new", user.get("id"));
        assertEquals("Ravi Kumar", user.get("name"));
        // The phone was never typed; it comes from the signed-in user.
        assertEquals("+91 98450 00002", user.get("phone"));
        // Registering from the form gives rating 5.0, unlike the terms path in the last test,
        // which gives 3.5.
        assertEquals(5.0, Double.parseDouble(user.get("rating")), 0);
        assertEquals("1", user.get("gender"));
        assertEquals("REF1", user.get("referBy"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.get("fcmToken"));
        assertEquals(GenerateRideActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void submitNeedsNameAndPhoneAndRefusalsAreShown() throws Exception {
        register("uid-other", "Other", "+91 98450 00003");
        GetCheetahUserActivity screen = open("uid-same-phone", "+91 98450 00003");
        // Submit stays hidden until both name and phone hold something other than whitespace.
        assertEquals(View.GONE, screen.mBtSubmit.getVisibility());
        screen.mEtNameView.setText("   ");
        assertEquals(View.GONE, screen.mBtSubmit.getVisibility());
        screen.mEtNameView.setText("Meera");
        assertEquals(View.VISIBLE, screen.mBtSubmit.getVisibility());
        screen.mEtPhoneView.setText(" ");
        assertEquals(View.GONE, screen.mBtSubmit.getVisibility());
        screen.mEtPhoneView.setText("+91 98450 00003");

        click(screen.mBtSubmit);
        // Another uid already owns this phone number, so the server refuses and the screen shows
        // its message.
        waitFor(() -> shows(screen, "Phone number already registered"));

        // Clearing the active network makes the next submit show the no-internet message instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screen.mBtSubmit);
        waitFor(() -> shows(screen, "No internet connection. Please check your network and try again."));

        click(screen.tvSelectGender);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("We're taking gender information to make your RYD more comfortable",
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void termsResultsRegisterOrAsk() throws Exception {
        GetCheetahUserActivity screen = open("uid-terms", "+91 98450 00004");
        // A request code such as 7 is ignored: a second of idling shows no terms message.
        screen.onActivityResult(7, 1, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shows(screen, TERMS));
        // Request 101 with result 0 asks again for the terms to be accepted.
        screen.onActivityResult(101, 0, null);
        waitFor(() -> shows(screen, TERMS));

        screen.mEtNameView.setText("Kiran");
        // Request 100 with result 1 registers straight away with the typed name and rating 3.5,
        // then moves on to the ride screen.
        screen.onActivityResult(100, 1, null);
        waitFor(() -> SharedValues.getValue(app, "cheetah_id") != null);
        assertEquals("3.5", TestSupport.server().users.get(SharedValues.getValue(app, "cheetah_id")).get("rating"));
        assertEquals(GenerateRideActivity.class.getName(), nextStarted(screen));
    }
}
