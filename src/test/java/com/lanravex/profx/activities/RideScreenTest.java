/*
 * Exercises the ride screen's controls and checks. It covers the navigation drawer and its menu,
 * the notifications sheet fed from the Room database, and logout back through the splash. It also
 * covers the find-ride checks on stored places and service state, the vehicle choice highlight,
 * the clear button, and the order in which back closes things.
 */
package com.lanravex.profx.activities;

import static com.lanravex.profx.TestSupport.click;
import static com.lanravex.profx.TestSupport.nextStarted;
import static com.lanravex.profx.TestSupport.openRideScreen;
import static com.lanravex.profx.TestSupport.shows;
import static com.lanravex.profx.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.lanravex.profx.R;
import com.lanravex.profx.menu.SupportActivity;
import com.lanravex.profx.models.RoomDatabase;
import com.lanravex.profx.utils.SharedValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RideScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * DrawerLayout's open and close animation advances only in computeScroll, which nothing calls
     * here because nothing draws. The helper therefore idles the looper in five 200 ms steps, one
     * second in all, and calls computeScroll after each step.
     */
    private void settle(GenerateRideActivity screen) {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            screen.drawer.computeScroll();
        }
    }

    @Test
    public void drawerNotificationsAndLogout() {
        // The row is written straight into the Notification table before the screen opens, so the
        // sheet has an entry to show.
        RoomDatabase.getInstance(app).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO Notification (title, message) VALUES (?, ?)", new Object[]{"Ride booked", "Your truck is on its way"});
        GenerateRideActivity screen = openRideScreen();
        // Name and number come from the user that openRideScreen sets up.
        assertEquals("Asha Rao", ((TextView) screen.headerView.findViewById(R.id.navUserName)).getText().toString());
        assertEquals("+91 98450 00009", ((TextView) screen.headerView.findViewById(R.id.navMobileNumber)).getText().toString());
        click(screen.fab);
        settle(screen);
        assertTrue(screen.drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = screen.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(AboutActivity.class.getName(), nextStarted(screen));

        click(screen.fab_notification);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rvNotification);
        // The row is created and bound by hand, so the check does not depend on the list being
        // laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The row shows the title and the message on two lines.
        assertEquals("Ride booked\nYour truck is on its way", ((TextView) row.itemView).getText().toString());
        click(sheet.findViewById(R.id.img_help));
        assertEquals(SupportActivity.class.getName(), nextStarted(screen));
        click(sheet.findViewById(R.id.imgClose));
        assertFalse(sheet.isShowing());

        nav.getMenu().performIdentifierAction(R.id.nav_log_out_user, 0);
        // Confirming logout signs out of Firebase, drops the stored account id and returns to the
        // splash.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(SharedValues.getValue(app, "cheetah_id"));
        assertEquals(SplashActivity.class.getName(), nextStarted(screen));
        // A new splash then finds nobody signed in and, after the second of idling, sends the user
        // to login.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginIntoFirebaseActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void findRideNeedsBothPlacesAndService() throws Exception {
        GenerateRideActivity screen = openRideScreen();
        View findRide = screen.findViewById(R.id.bt_book_ride);
        click(findRide);
        // With neither place stored, the button only shows the search error.
        waitFor(() -> shows(screen, screen.getString(R.string.error_search)));

        // Places are stored as the Gson JSON of a Place, the form the search panel writes.
        SharedValues.saveValue(app, "pickup_place", "{\"address\":\"12 Harbour Road\",\"location\":{\"latitude\":9.96,\"longitude\":76.26}}");
        SharedValues.saveValue(app, "dropoff_place", "{\"address\":\"5 Mill Lane\",\"location\":{\"latitude\":9.93,\"longitude\":76.27}}");
        click(findRide);
        assertEquals(BookRideActivity.class.getName(), nextStarted(screen));

        // Once the service flag is set, the same button changes its label and opens a dialog
        // instead of booking.
        SharedValues.saveValue(app, "is_out_of_service", "true");
        click(findRide);
        assertEquals(screen.getString(R.string.out_of_service), ((TextView) findRide).getText().toString());
        assertEquals("Currently, We are not available in your city",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void choiceClearButtonsAndBack() {
        GenerateRideActivity screen = openRideScreen();
        click(screen.findViewById(R.id.tv_trailer));
        // Tapping a vehicle type paints it with the highlight color and leaves the others white.
        assertEquals(screen.getResources().getColor(R.color.some_yello), ((ColorDrawable) screen.findViewById(R.id.tv_trailer).getBackground()).getColor());
        assertEquals(screen.getResources().getColor(R.color.white), ((ColorDrawable) screen.findViewById(R.id.tv_open).getBackground()).getColor());

        SharedValues.saveValue(app, "pickup_place", "{\"address\":\"12 Harbour Road\"}");
        // The clear button removes the stored pickup and empties the field.
        click(screen.findViewById(R.id.st_empty_button));
        assertNull(SharedValues.getValue(app, "pickup_place"));
        assertEquals("", screen.start_search.getText().toString());

        click(screen.fab);
        settle(screen);
        // Back first closes an open drawer, then an open search panel. Only when neither is open
        // does it finish the screen.
        screen.onBackPressed();
        settle(screen);
        assertFalse(screen.drawer.isDrawerOpen(GravityCompat.START));
        click(screen.end_search);
        screen.onBackPressed();
        assertEquals(View.GONE, screen.findViewById(R.id.frame_layout).getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
