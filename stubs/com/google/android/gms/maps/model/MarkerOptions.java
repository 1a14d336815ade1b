/* Stand-in for Google Maps' MarkerOptions: see GoogleMap. */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    int iconResId;
    float zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Google Maps' icon takes a BitmapDescriptor instead.
     */
    public MarkerOptions icon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
