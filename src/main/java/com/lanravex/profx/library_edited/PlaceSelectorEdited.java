/*
 * Each change to the text clears the rows, adds a "Current location" row when that is on, and then
 * asks HyperTrack.searchPlaces for the text, adding one row per place when the answer arrives.
 * Tapping a place row passes that Place to the parent map fragment. Tapping the current-location
 * row first fetches the location and wraps it in a Place whose address is the same label. The view
 * must sit as a child fragment of HyperTrackMapFragmentEdited, because select casts
 * getParentFragment to that type.
 */
package com.lanravex.profx.library_edited;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hypertrack.lib.HyperTrack;
import com.hypertrack.lib.callbacks.HyperTrackCallback;
import com.hypertrack.lib.models.ErrorResponse;
import com.hypertrack.lib.models.Place;
import com.hypertrack.lib.models.SuccessResponse;
import com.hypertrack.lib.tracking.basemvp.BaseView;
import com.lanravex.profx.R;

import java.util.List;

/**
 * A search box whose results are the places found for its text, and, when asked for, the current
 * location above them. Choosing one hands it to the map fragment's callback.
 */
public class PlaceSelectorEdited extends BaseView {
    private static final String CURRENT_LOCATION = "Current location";

    /**
     * May be set before the view exists; the first showResults in onCreateView then uses it.
     */
    private boolean showCurrentLocation = false;
    private EditText searchText;
    private LinearLayout searchResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.place_selector, container, false);
        searchText = view.findViewById(R.id.search_text);
        searchResults = view.findViewById(R.id.search_results);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showResults();
            }
        });
        // Fills the list once for the empty text, so the current-location row shows before any
        // typing.
        showResults();
        return view;
    }

    public void setShowCurrentLocation(boolean showCurrentLocation) {
        this.showCurrentLocation = showCurrentLocation;
        // Before onCreateView the list does not exist yet, so only the flag is stored.
        if (searchResults != null)
            showResults();
    }

    private void showResults() {
        // Clearing first stops each pass from stacking on the previous rows.
        searchResults.removeAllViews();
        if (showCurrentLocation)
            addResult(CURRENT_LOCATION, null);
        HyperTrack.searchPlaces(searchText.getText().toString(), new HyperTrackCallback() {
            @Override
            public void onSuccess(SuccessResponse response) {
                // The response object is treated as a list of Place, and each row shows the
                // place's address.
                for (Object place : (List<?>) response.getResponseObject())
                    addResult(((Place) place).getAddress(), (Place) place);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // A failed search only logs, so the list keeps just the current-location row, if
                // any.
                Log.e("cheetah", errorResponse.getErrorMessage());
            }
        });
    }

    /** A row that selects the place, or, for a null place, the current location. */
    private void addResult(String text, final Place place) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Padding is in pixels: 24 above and below, none at the sides.
        row.setPadding(0, 24, 0, 24);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null place marks the current-location row that showResults adds.
                if (place != null)
                    select(place);
                else
                    selectCurrentLocation();
            }
        });
        searchResults.addView(row);
    }

    private void selectCurrentLocation() {
        HyperTrack.getCurrentLocation(new HyperTrackCallback() {
            @Override
            public void onSuccess(SuccessResponse response) {
                // The Place built here carries only the location and the label as its address.
                Place place = new Place();
                place.setLocation((Location) response.getResponseObject());
                place.setAddress(CURRENT_LOCATION);
                select(place);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // On failure the error shows on the search box and nothing is selected.
                searchText.setError(errorResponse.getErrorMessage());
            }
        });
    }

    /**
     * Requires the parent fragment to be HyperTrackMapFragmentEdited; any other parent, or none,
     * throws.
     */
    private void select(Place place) {
        ((HyperTrackMapFragmentEdited) getParentFragment()).onPlaceSelected(place);
    }
}
