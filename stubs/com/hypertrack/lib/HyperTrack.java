/*
 * Stand-in for the HyperTrack SDK (an outside SDK that no registry serves). getCurrentLocation
 * answers with the location that the device's LocationManager last knew. searchPlaces stands in for
 * the places service: it finds, by address, the places that addPlace gave it; whoever plays that
 * service (a test, or a person trying the app) calls addPlace.
 */
package com.hypertrack.lib;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.hypertrack.lib.callbacks.HyperTrackCallback;
import com.hypertrack.lib.models.ErrorResponse;
import com.hypertrack.lib.models.Place;
import com.hypertrack.lib.models.SuccessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HyperTrack {
    private static Context context;
    private static final List<Place> places = new ArrayList<>();

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static void getCurrentLocation(HyperTrackCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            callback.onError(new ErrorResponse("Location permission not granted"));
            return;
        }
        if (location != null)
            callback.onSuccess(new SuccessResponse(location));
        else
            callback.onError(new ErrorResponse("No location known yet"));
    }

    public static void addPlace(Place place) {
        places.add(place);
    }

    /** Answers with the list of places whose address holds the text, ignoring case. */
    public static void searchPlaces(String text, HyperTrackCallback callback) {
        List<Place> found = new ArrayList<>();
        String query = text.trim().toLowerCase(Locale.ROOT);
        for (Place place : places) {
            if (!query.isEmpty() && place.getAddress().toLowerCase(Locale.ROOT).contains(query))
                found.add(place);
        }
        callback.onSuccess(new SuccessResponse(found));
    }
}
