/*
 * Stand-in for Google Maps' map (a renderer that can't be had here): it keeps what it is told to
 * show, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final List<List<LatLng>> polylines = new ArrayList<>();
    private String mapStyle;
    private boolean myLocationEnabled;
    private LatLng cameraTarget;

    public void setMapStyle(String styleJson) {
        mapStyle = styleJson;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(LatLng target) {
        cameraTarget = target;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void addPolyline(List<LatLng> points) {
        polylines.add(points);
    }
}
