package com.lanravex.profx.activities;

import static com.lanravex.profx.TestSupport.click;
import static com.lanravex.profx.TestSupport.find;
import static com.lanravex.profx.TestSupport.nextStarted;
import static com.lanravex.profx.TestSupport.openRideScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hypertrack.lib.HyperTrack;
import com.hypertrack.lib.models.Place;
import com.lanravex.profx.R;
import com.lanravex.profx.utils.SharedValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacePickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void addPlace(String address, double latitude, double longitude) {
        Place place = new Place();
        place.setAddress(address);
        place.setLocation(latitude, longitude);
        HyperTrack.addPlace(place);
    }

    /**
     * Tapping the pickup or drop-off field opens the search panel. The results are read right
     * after setText with no looper idling, so the search must answer within the text change.
     */
    private static void search(GenerateRideActivity screen, int field, String text) {
        click(screen.findViewById(field));
        ((EditText) screen.findViewById(R.id.search_text)).setText(text);
    }

    @Test
    public void pickupAndDropOffBySearchThenFindRide() {
        addPlace("12 Harbour Road, Dock City", 9.96, 76.26);
        addPlace("5 Mill Lane, Old Town", 9.93, 76.27);
        GenerateRideActivity screen = openRideScreen();
        search(screen, R.id.st_search_text_view, "harbour");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frame_layout).getVisibility());
        // Picking a result finishes this screen and starts a new GenerateRideActivity, so each
        // later step opens a fresh screen to see what was stored.
        click(find(screen.findViewById(R.id.search_results), "12 Harbour Road, Dock City"));
        assertTrue(screen.isFinishing());
        assertEquals(GenerateRideActivity.class.getName(), nextStarted(screen));

        screen = openRideScreen();
        assertEquals("12 Harbour Road, Dock City", screen.start_search.getText().toString());
        search(screen, R.id.ds_search_text_view, "MILL");
        click(find(screen.findViewById(R.id.search_results), "5 Mill Lane, Old Town"));
        nextStarted(screen);

        screen = openRideScreen();
        assertEquals("12 Harbour Road, Dock City", screen.start_search.getText().toString());
        assertEquals("5 Mill Lane, Old Town", screen.end_search.getText().toString());
        click(screen.findViewById(R.id.bt_book_ride));
        assertEquals(BookRideActivity.class.getName(), nextStarted(screen));
    }

    @Test
    public void onlyPickupOffersCurrentLocation() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.98);
        here.setLongitude(76.28);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GenerateRideActivity screen = openRideScreen();

        // A drop-off search with no match leaves the list empty, with no current-location row.
        search(screen, R.id.ds_search_text_view, "no such place");
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.search_results)).getChildCount());
        screen.onBackPressed();

        search(screen, R.id.st_search_text_view, "");
        View results = screen.findViewById(R.id.search_results);
        assertEquals(1, ((ViewGroup) results).getChildCount());
        click(find(results, "Current location"));
        // Choosing it stores the pickup as Gson JSON of a Place at the fix's coordinates and
        // leaves drop-off unset.
        Place pickup = new Gson().fromJson(SharedValues.getValue(app, "pickup_place"), Place.class);
        assertEquals(9.98, pickup.getLocation().getLatitude(), 1e-9);
        assertNull(SharedValues.getValue(app, "dropoff_place"));
    }
}
