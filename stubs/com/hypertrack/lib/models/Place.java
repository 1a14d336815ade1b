/* Stand-in for the HyperTrack SDK's place: an address and a location; see HyperTrack. */
package com.hypertrack.lib.models;

import android.location.Location;

public class Place {
    private String address;
    private GeoJSONLocation location;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public GeoJSONLocation getLocation() {
        return location;
    }

    public void setLocation(double latitude, double longitude) {
        location = new GeoJSONLocation(latitude, longitude);
    }

    public void setLocation(Location location) {
        setLocation(location.getLatitude(), location.getLongitude());
    }
}
