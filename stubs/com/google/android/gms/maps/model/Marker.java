/* Stand-in for Google Maps' Marker: see GoogleMap. */
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private String title;
    private float rotation;
    private boolean visible = true;

    /**
     * Keeps only the position; real markers also take the icon and z-index.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
