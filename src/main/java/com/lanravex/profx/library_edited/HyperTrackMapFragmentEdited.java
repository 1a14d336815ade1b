package com.lanravex.profx.library_edited;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.model.DirectionsResult;
import com.hypertrack.lib.MapFragmentCallback;
import com.hypertrack.lib.models.Place;
import com.hypertrack.lib.tracking.basemvp.BaseView;
import com.hypertrack.lib.tracking.model.MarkerModel;
import com.lanravex.profx.R;
import com.lanravex.profx.base.MyHyperTrackMapAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The map, with the current use case's view over it. Markers are kept one an icon, so adding a
 * marker with an icon already on the map moves that marker.
 */
public class HyperTrackMapFragmentEdited extends Fragment {
    private final GoogleMap googleMap = new GoogleMap();
    private final Map<Integer, Marker> markers = new HashMap<>();
    private MyHyperTrackMapAdapter mapAdapter;
    private MapFragmentCallback mapCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root takes the fragment's id from the layout, so the use case gets a view of its own.
        FrameLayout map = new FrameLayout(getContext());
        FrameLayout useCaseContainer = new FrameLayout(getContext());
        useCaseContainer.setId(R.id.use_case_container);
        map.addView(useCaseContainer);
        return map;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapCallback != null)
            mapCallback.onMapLoadedCallback(getContext(), googleMap);
    }

    public void setMapStyle(int rawResId) {
        try (InputStream style = getResources().openRawResource(rawResId)) {
            googleMap.setMapStyle(new Scanner(style, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setMapAdapter(MyHyperTrackMapAdapter mapAdapter) {
        this.mapAdapter = mapAdapter;
    }

    public void setMapCallback(MapFragmentCallback mapCallback) {
        this.mapCallback = mapCallback;
    }

    /** Shows the use case's view over the map. */
    public void setUseCase(BaseView useCase) {
        getChildFragmentManager().beginTransaction().replace(R.id.use_case_container, useCase).commitNowAllowingStateLoss();
    }

    /** Shows the use case of that type: the app uses one, 5, the place selector. */
    public BaseView setUseCaseType(int useCaseType) {
        BaseView useCase = new PlaceSelectorEdited();
        setUseCase(useCase);
        if (mapCallback != null)
            mapCallback.onBottomBaseViewCreated(useCaseType);
        return useCase;
    }

    void onPlaceSelected(Place place) {
        if (mapCallback != null)
            mapCallback.onExpectedPlaceSelected(place);
    }

    /** Moves the camera to the middle of the markers. */
    public void bindMapBound() {
        if (markers.isEmpty())
            return;
        double north = -90, south = 90, east = -180, west = 180;
        for (Marker marker : markers.values()) {
            north = Math.max(north, marker.getPosition().latitude);
            south = Math.min(south, marker.getPosition().latitude);
            east = Math.max(east, marker.getPosition().longitude);
            west = Math.min(west, marker.getPosition().longitude);
        }
        moveCamera(new LatLng((north + south) / 2, (east + west) / 2));
    }

    public void setMyLocationEnabled() {
        googleMap.setMyLocationEnabled(true);
    }

    public Marker addOrUpdateMarker(MarkerModel markerModel) {
        Marker marker = markers.get(markerModel.iconResId);
        if (marker != null) {
            marker.setPosition(markerModel.latLng);
        } else {
            marker = googleMap.addMarker(mapAdapter.getMarkerOptions(markerModel));
            markers.put(markerModel.iconResId, marker);
        }
        return marker;
    }

    public void moveCamera(LatLng latLng) {
        googleMap.moveCamera(latLng);
    }

    /** Draws the path of the first route. */
    public void addDirectionResult(DirectionsResult directionsResult) {
        List<LatLng> path = new ArrayList<>();
        for (com.google.maps.model.LatLng point : directionsResult.routes[0].overviewPolyline.decodePath())
            path.add(new LatLng(point.lat, point.lng));
        googleMap.addPolyline(path);
    }
}
