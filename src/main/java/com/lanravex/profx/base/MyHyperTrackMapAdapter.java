/*
 * Turns a marker model into map marker options by copying its position, icon and z-order; the
 * constructor's context is not kept.
 */
package com.lanravex.profx.base;

import android.content.Context;

import com.google.android.gms.maps.model.MarkerOptions;
import com.hypertrack.lib.tracking.model.MarkerModel;

/**
 * Tells the map how the app's markers look.
 */
public class MyHyperTrackMapAdapter {
    public MyHyperTrackMapAdapter(Context context) {
    }

    public MarkerOptions getMarkerOptions(MarkerModel markerModel) {
        return new MarkerOptions()
                .position(markerModel.latLng)
                .icon(markerModel.iconResId)
                .zIndex(markerModel.zIndex);
    }
}
