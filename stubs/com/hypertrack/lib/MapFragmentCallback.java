/* Stand-in for the HyperTrack SDK's map callbacks: see HyperTrack. Each does nothing by default. */
package com.hypertrack.lib;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.hypertrack.lib.models.Place;

public abstract class MapFragmentCallback {
    public void onBottomBaseViewCreated(int useCaseType) {
    }

    public void onMapLoadedCallback(Context context, GoogleMap googleMap) {
    }

    public void onExpectedPlaceSelected(Place expectedPlace) {
    }
}
