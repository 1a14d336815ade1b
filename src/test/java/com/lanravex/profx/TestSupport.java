/*
 * Robolectric test helpers. server starts CheetahServer at most once per JVM, on the port from the
 * app's server_url, so the app's real calls reach it. register drives VolleyHelper.regUser and
 * blocks in waitFor, which alternates real sleeps for Volley's network threads with idling the
 * main looper, where Volley delivers its answers. openRideScreen stores a signed-in user, a
 * profile and "cheetah_id" before building GenerateRideActivity. find searches the view tree
 * depth-first and returns the first match.
 */
package com.lanravex.profx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.lanravex.profx.activities.GenerateRideActivity;
import com.lanravex.profx.models.User;
import com.lanravex.profx.utils.SharedValues;
import com.lanravex.profx.utils.VolleyCallback;
import com.lanravex.profx.utils.VolleyHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CheetahServer;

/** The server replacement, started once, and waiting for what Volley delivers. */
public class TestSupport {
    private static CheetahServer server;

    public static synchronized CheetahServer server() throws IOException {
        // The port comes from the same URL the app uses, so both sides agree.
        if (server == null)
            server = CheetahServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        return server;
    }

    /** Registers a user on the server replacement through the app's own call; answers its id. */
    public static String register(String uid, String name, String phone) throws Exception {
        server();
        Context app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(uid);
        user.setName(name);
        user.setPhone(phone);
        // regUser reads its body from "user", so the user must be stored first.
        SharedValues.saveUserObject(app, "user", user);
        // A one-slot array lets the anonymous callback write the result; null means no answer has
        // arrived yet.
        final String[] id = new String[1];
        VolleyHelper.getInstance(app).regUser(new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                id[0] = result.optString("id");
            }

            @Override
            public void onError(String result) {
                // An error's text is returned in place of an id, so a failure shows up in the
                // caller's assertion rather than as a timeout.
                id[0] = result;
            }
        });
        waitFor(() -> id[0] != null);
        // Removes the stored user so the next steps start without a profile.
        SharedValues.saveValue(app, "user", null);
        return id[0];
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is 10 s. The sleep gives Volley's threads time, and
        // idleFor runs the main-looper tasks that deliver the reply.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean())
            throw new AssertionError("condition not met in 10 s");
    }

    /** Clicks, then lets the click's debounce end. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String nextStarted(Activity activity) {
        // Consumes the recorded intent, and throws when nothing was started, as
        // getNextStartedActivity then returns null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether a view under the activity's window shows exactly that text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown text view under the view with exactly that text, or null. */
    public static View find(View view, String text) {
        // Hidden views never match, and the text must be equal in full.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The ride screen, as a signed-in user with a profile opens it. */
    public static GenerateRideActivity openRideScreen() {
        Context app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signInWithPhoneNumber("uid-rider", "+91 98450 00009");
        User user = new User();
        user.setName("Asha Rao");
        user.setPhone("+91 98450 00009");
        SharedValues.saveUserObject(app, "user", user);
        SharedValues.saveValue(app, "cheetah_id", "9");
        // setup takes the screen through create, start and resume, so it reads the values stored
        // above on creation.
        return Robolectric.buildActivity(GenerateRideActivity.class).setup().get();
    }
}
