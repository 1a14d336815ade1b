/* Stand-in for the HyperTrack SDK's marker model: where a marker goes and its icon. */
package com.hypertrack.lib.tracking.model;

import com.google.android.gms.maps.model.LatLng;

public class MarkerModel {
    public enum Type {CUSTOM}

    public final LatLng latLng;
    public final int iconResId;
    public final Type type;
    public int zIndex;

    public MarkerModel(LatLng latLng, int iconResId, Type type) {
        this.latLng = latLng;
        this.iconResId = iconResId;
        this.type = type;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
