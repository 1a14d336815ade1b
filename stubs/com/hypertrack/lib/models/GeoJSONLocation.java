/* Stand-in for the HyperTrack SDK's place location: see HyperTrack. */
package com.hypertrack.lib.models;

public class GeoJSONLocation {
    private final double latitude;
    private final double longitude;

    public GeoJSONLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
