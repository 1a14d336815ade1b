/*
 * Runs the ride-search screen. It has a navigation drawer, a notification bottom sheet and a
 * summary panel where the user picks pickup and drop-off places, which are stored as JSON in
 * SharedValues under "pickup_place" and "dropoff_place". Tapping a search field sets
 * isSearchClicked and isPickUp, and setUpHyperTrackBottomView then swaps the summary for the map
 * fragment in place-selector mode. A chosen place is saved, and the activity restarts itself so
 * that setBottomView reads the new values. checkTripData parses both stored places into mPickUp
 * and mDropOff, which getDirectionsApiResult needs before it can place markers and request driving
 * directions.
 */
package com.lanravex.profx.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.maps.DirectionsApi;
import com.google.maps.GeoApiContext;
import com.google.maps.errors.ApiException;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.TrafficModel;
import com.google.maps.model.TravelMode;
import com.hypertrack.lib.HyperTrack;
import com.hypertrack.lib.MapFragmentCallback;
import com.hypertrack.lib.callbacks.HyperTrackCallback;
import com.hypertrack.lib.models.ErrorResponse;
import com.hypertrack.lib.models.Place;
import com.hypertrack.lib.models.SuccessResponse;
import com.hypertrack.lib.tracking.basemvp.BaseView;
import com.hypertrack.lib.tracking.model.MarkerModel;
import com.lanravex.profx.R;
import com.lanravex.profx.base.MyHyperTrackMapAdapter;
import com.lanravex.profx.library_edited.HyperTrackMapFragmentEdited;
import com.lanravex.profx.library_edited.PlaceSelectorEdited;
import com.lanravex.profx.menu.MyRidesActivity;
import com.lanravex.profx.menu.ShareRefCodeActivity;
import com.lanravex.profx.menu.SupportActivity;
import com.lanravex.profx.models.NotificationDao;
import com.lanravex.profx.models.RoomDatabase;
import com.lanravex.profx.models.User;
import com.lanravex.profx.utils.SharedValues;
import com.lanravex.profx.utils.Utils;
import com.lanravex.profx.utils.VolleyHelper;
import com.lanravex.profx.widgets.DetailsPanelView;
import com.lanravex.profx.widgets.adapter.CustomInfoWindowAdapter;
import com.lanravex.profx.widgets.adapter.NotificationsRecyclerAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * This activity will generate new ride
 */
public class GenerateRideActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the logout confirmation popup so that onDestroy can dismiss it. The no-service popup
     * from the book button is not stored here.
     */
    private AlertDialog alertDialog;
    private BaseView mBaseView;
    private MyHyperTrackMapAdapter myHyperTrackMapAdapter;
    private CustomInfoWindowAdapter customInfoAdapter;
    VolleyHelper volleyHelper;
    private NotificationDao notificationDao;
    private Button bt_cancel;
    private String address;
    private MarkerOptions markerOpt;


    FloatingActionButton fab, fab_notification;
    TextView start_search, end_search;
    private TextView find_ride, tv_open, tv_trailer, tv_container;
    private View bookRidePanel;
    private View mNotificationBottomSheet;
    private RecyclerView rvNotification;
    private NotificationsRecyclerAdapter notificationsRecyclerAdapter;


    public DrawerLayout drawer;
    View headerView;
    private Boolean isOutOfService = false;
    private BottomSheetDialog notificationBottomSheetDialog;
    /**
     * True while the map place selector is showing in place of the search summary. onBackPressed
     * and setUpHyperTrackBottomView branch on it.
     */
    private boolean isSearchClicked;
    /**
     * Chooses which SharedValues key a selected place is written to: true for "pickup_place",
     * false for "dropoff_place". It also decides whether the selector offers the current location.
     */
    private boolean isPickUp;

    /**
     * Filled only by checkTripData from the stored JSON. getDirectionsApiResult reads both places
     * without checking them, so checkTripData must have returned true first.
     */
    Place mPickUp;
    Place mDropOff;

    /**
     * Set from the HyperTrack current-location response or from the stored pickup coordinates.
     * convertLocationToPlace reads it without a null check.
     */
    private Location mCurrentLocation = null;
    private int mNoOfCars = 0;
    private RequestQueue mRequestQueue = null;
    private View mLoadingView = null;
    /**
     * Holds the latest directions response. addPolyline draws it only when it is non-null.
     */
    private DirectionsResult mDirectionsResult = null;
    private HyperTrackMapFragmentEdited mHyperTrackMapFragment;
    /**
     * Reset on every resume. It is set only after addPolyline has handed a result to the map
     * fragment without throwing.
     */
    private boolean isPolylineCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Used only to log how long onCreate took, in the last log call.
        long startTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_ride_drawer_layout);

        volleyHelper = VolleyHelper.getInstance(mContext);
        isSearchClicked=false;

        notificationDao = RoomDatabase
                .getInstance(getApplicationContext()).notificationDao();

        mLoadingView = findViewById(R.id.loading_view);

        mCoordinatorLayout = findViewById(R.id.coordinator_layout);

        drawer = findViewById(R.id.drawer_layout);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawer.openDrawer(Gravity.LEFT);

            }
        });

        fab_notification = findViewById(R.id.fab_notification);
        fab_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet and its dialog are built lazily on the first tap and then reused, so
                // the close and help listeners are attached only once.
                if (mNotificationBottomSheet == null) {
                    mNotificationBottomSheet = LayoutInflater.from(mContext).inflate(R.layout.notification_bottom_sheet, null, false);

                    notificationBottomSheetDialog = new BottomSheetDialog(mContext);
                    notificationBottomSheetDialog.setContentView(mNotificationBottomSheet);
                    notificationBottomSheetDialog.setCancelable(true);

                    mNotificationBottomSheet.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notificationBottomSheetDialog.dismiss();
                        }
                    });

                    mNotificationBottomSheet.findViewById(R.id.img_help).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launchActivity(SupportActivity.class, false);
                        }
                    });
                }

                // Notifications are read from Room again on every tap, so newly stored ones
                // appear. When the list is empty the adapter is not replaced, and the sheet keeps
                // whatever adapter an earlier tap set.
                rvNotification = mNotificationBottomSheet.findViewById(R.id.rvNotification);
                List notificationList = notificationDao.getAll();
                generate_log("Got notifications from room " + notificationList.toString());
                if (notificationList.size() > 0) {
                    notificationsRecyclerAdapter = new NotificationsRecyclerAdapter(notificationList);
                    rvNotification.setAdapter(notificationsRecyclerAdapter);
                }

                notificationBottomSheetDialog.show();

            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // setUpNavHeader looks up its views in this first header, so headerView must be assigned
        // before that call.
        headerView = navigationView.getHeaderView(0);

        setUpNavHeader();

        // Being offline only shows an error. The rest of setup still runs.
        if (!isInternetConnected())
            showNetworkError();

        // With isSearchClicked still false, this first call shows the summary panel and hides the
        // map. setBottomView then binds that panel.
        setUpHyperTrackBottomView();
        setBottomView();
        Log.e("myCustomTag", "GenerateRideActivity tc " + (System.currentTimeMillis() - startTime));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // need to dismiss dialog
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location services are checked first. Then the polyline flag is reset, and a
        // current-location request shows a progress dialog until its callback hides it.
        checkLocationServices();
        isPolylineCreated = false;
        showCurrentLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The filter returns true for every request, so all pending requests on the queue are
        // cancelled, not only some of them.
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(
                    new RequestQueue.RequestFilter() {
                        @Override
                        public boolean apply(final Request<?> request) {
                            return true;
                        }
                    }
            );
    }

    /*
  *Navigation drawer on click listener
  * */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_share) {
            launchActivity(ShareRefCodeActivity.class, false);
            return true;
        }

        if (id == R.id.nav_my_rides) {
            launchActivity(MyRidesActivity.class, false);
            return true;
        }

        if (id == R.id.nav_about) {
            launchActivity(AboutActivity.class, false);
            return true;
        }

        if (id == R.id.nav_log_out_user) {
            // The popup only asks for confirmation. On confirm, logOutFirebaseUser runs before
            // SplashActivity is launched, so sign-out comes first.
            alertDialog = showCustomPopup(R.drawable.ic_lock_black_24dp, "Are you sure to logout ?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logOutFirebaseUser();
                    launchActivity(SplashActivity.class, true);
                }
            });
        }

        // Reached by logout and by unmatched items. Share, My Rides and About return before the
        // drawer is closed.
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * Binds the summary panel: two search fields that open the place selector, two clear buttons,
     * three load-type chips and the book button. At the end it fills the fields from the stored
     * places.
     */
    private void setBottomView() {

        start_search = findViewById(R.id.st_search_text_view);
        end_search = findViewById(R.id.ds_search_text_view);
        find_ride = findViewById(R.id.bt_book_ride);

        tv_open = findViewById(R.id.tv_open);
        tv_container = findViewById(R.id.tv_container);
        tv_trailer = findViewById(R.id.tv_trailer);

        ImageView st_empty_button = findViewById(R.id.st_empty_button);
        ImageView empty_button_end = findViewById(R.id.empty_button_end);

        // Both field handlers set the same flags except isPickUp and rebuild the map view, which
        // reads those flags to pick selector mode. The drawer button is hidden while a place is
        // being selected.
        start_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearchClicked=true;
                isPickUp = true;
                fab.setVisibility(View.GONE);
                setUpHyperTrackBottomView();
            }
        });
        end_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPickUp = false;
                isSearchClicked=true;
                fab.setVisibility(View.GONE);
                setUpHyperTrackBottomView();
            }
        });

        // Clearing writes null into SharedValues as well as clearing the text. checkTripData then
        // sees the place as missing, and booking is refused until it is picked again.
        st_empty_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_search.setText("");
                SharedValues.saveValue(mContext, "pickup_place", null);
            }
        });
        empty_button_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end_search.setText("");
                SharedValues.saveValue(mContext, "dropoff_place", null);
            }
        });
        // The three chips act as a single choice: a tap paints that chip yellow and the other two
        // white. The choice lives only in the backgrounds and is not stored anywhere.
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_open.setBackground(getResources().getDrawable(R.color.some_yello));
                tv_trailer.setBackground(getResources().getDrawable(R.color.white));
                tv_container.setBackground(getResources().getDrawable(R.color.white));


            }
        });
        tv_trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_open.setBackground(getResources().getDrawable(R.color.white));
                tv_trailer.setBackground(getResources().getDrawable(R.color.some_yello));
                tv_container.setBackground(getResources().getDrawable(R.color.white));


            }
        });
        tv_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_open.setBackground(getResources().getDrawable(R.color.white));
                tv_trailer.setBackground(getResources().getDrawable(R.color.white));
                tv_container.setBackground(getResources().getDrawable(R.color.some_yello));


            }
        });

        // Booking needs both places stored. The service flag is tested only for presence, so any
        // non-null "is_out_of_service" value, even "false", blocks booking and relabels the
        // button.
        find_ride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkTripData()) {
                    if (SharedValues.getValue(mContext, "is_out_of_service") == null) {
                        Intent intent = new Intent(mContext, BookRideActivity.class);
                        startActivity(intent);
                    } else {

                        find_ride.setEnabled(true);
                        find_ride.setText(R.string.out_of_service);
                        showCustomPopup(R.drawable.ic_notifications_none_black_24dp, "Currently, We are not available in your city", null);
                    }

                } else {
                    find_ride.setEnabled(true);
                    showSnackBar(getString(R.string.error_search), true);
                }

            }
        });
        // Runs after the listeners are set, so a freshly restarted activity shows the addresses of
        // the places the selector just saved.
        updateSearchView();
    }

    /**
     * Parses both stored places again on every call and caches them in mPickUp and mDropOff. A
     * missing key parses to null. Returns true, and refreshes the field text, only when both
     * places are present.
     */
    public boolean checkTripData() {
        mPickUp = new Gson().fromJson(SharedValues.getValue(mContext,"pickup_place"),Place.class);
        mDropOff= new Gson().fromJson(SharedValues.getValue(mContext,"dropoff_place"),Place.class);
        if (mPickUp!=null && mDropOff!=null){
            updateSearchView();
            return true;
        }
        else
            return false;
    }

    /**
     * When the base class reports that location services are on, the map view is rebuilt with the
     * current flags.
     */
    @Override
    protected void locationServicesEnabled() {
        super.locationServicesEnabled();
        setUpHyperTrackBottomView();

    }

    /*
    * shows the user's name and phone in the drawer header
    * */
    private void setUpNavHeader() {
        // The drawer header shows the name and phone of the user object stored under "user".
        User user = SharedValues.getUserObject(mContext, "user");
        TextView tv_name = headerView.findViewById(R.id.navUserName);
        tv_name.setText(user.getName());
        TextView mobile_number =
                headerView.findViewById(R.id.navMobileNumber);
        mobile_number.setText(user.getPhone());
    }

    /**
     * Back works one level at a time: first it closes the drawer, then it leaves the place
     * selector for the summary, and only after that does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (isSearchClicked) {

            isSearchClicked = false;
            fab.setVisibility(View.VISIBLE);
            setUpHyperTrackBottomView();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates nothing into the options menu.
        return true;

    }

    /**
     * Called from onCreate, after each search-field tap, on back from the selector and when
     * location services turn on. Each call fetches the same fragment again and installs a new map
     * adapter, the DetailsPanelView instance and a new callback.
     */
    private void setUpHyperTrackBottomView() {
        mHyperTrackMapFragment = (HyperTrackMapFragmentEdited) getSupportFragmentManager().findFragmentById(R.id.htMapfragment);

        // Sets Map Style
        mHyperTrackMapFragment.setMapStyle(R.raw.mapstyle_uberx);

        // Sets custom map adapter
        myHyperTrackMapAdapter = new MyHyperTrackMapAdapter(mContext);
        mHyperTrackMapFragment.setMapAdapter(myHyperTrackMapAdapter);


        // Select Use case Type
        mBaseView = DetailsPanelView.getInstance();
        mHyperTrackMapFragment.setUseCase(mBaseView);
        // Selector mode shows the map and frame and hides the summary result. The object returned
        // by setUseCaseType is cast to PlaceSelectorEdited, so that call must return that type.
        // The current-location shortcut is offered only when the pickup is being chosen.
        if (isSearchClicked == true) {
            findViewById(R.id.place_selector_result).setVisibility(View.GONE);

            findViewById(R.id.htMapfragment).setVisibility(View.VISIBLE);
            findViewById(R.id.frame_layout).setVisibility(View.VISIBLE);
            PlaceSelectorEdited placeSelectorEdited = (PlaceSelectorEdited) mHyperTrackMapFragment.setUseCaseType(5);
            if (isPickUp == true)
                placeSelectorEdited.setShowCurrentLocation(true);
            else {
                placeSelectorEdited.setShowCurrentLocation(false);
            }
        } else {
            // Summary mode hides the map, the frame and the loading view, so only the search panel
            // stays visible.
            findViewById(R.id.frame_layout).setVisibility(View.GONE);
            findViewById(R.id.place_selector_result).setVisibility(View.VISIBLE);
            findViewById(R.id.htMapfragment).setVisibility(View.GONE);
            findViewById(R.id.loading_view).setVisibility(View.GONE);
        }
        Log.e("view", String.valueOf(findViewById(R.id.place_selector_result).getVisibility()));

        mHyperTrackMapFragment.setMapCallback(new MapFragmentCallback() {
            @Override
            public void onBottomBaseViewCreated(int useCaseType) {
                super.onBottomBaseViewCreated(useCaseType);
            }

            @Override
            public void onMapLoadedCallback(Context context, GoogleMap googleMap) {
                super.onMapLoadedCallback(context, googleMap);
                // bindMapBound runs once the map has loaded, and again after a current location or
                // a directions result arrives.
                mHyperTrackMapFragment.bindMapBound();
            }

            @Override
            public void onExpectedPlaceSelected(Place expectedPlace) {
                super.onExpectedPlaceSelected(expectedPlace);
                Log.e("place", String.valueOf(expectedPlace));

                // A null selection is ignored, and the selector stays open. Otherwise the place is
                // saved as JSON, and the activity starts a new copy of itself and finishes. The
                // new instance's onCreate reads both places back, so the flag and button resets
                // affect only the instance that is closing.
                if (expectedPlace != null) {
                    if (isPickUp)
                        SharedValues.saveValue(mContext, "pickup_place", new Gson().toJson(expectedPlace));
                    else
                        SharedValues.saveValue(mContext, "dropoff_place", new Gson().toJson(expectedPlace));

                    isSearchClicked = false;
                    fab.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(mContext, GenerateRideActivity.class);
                    startActivity(intent);

                   finish();

                }

            }

        });

    }


    /**
     * Shows a progress dialog that both callbacks hide. On success it stores the Location and
     * rebinds the map bounds if the fragment exists. On error it keeps the previous
     * mCurrentLocation and only logs the message.
     */
    private void showCurrentLocation() {
        Utils.showProgressDialog(mActivity, true);

        HyperTrack.getCurrentLocation(new HyperTrackCallback() {
            @Override
            public void onSuccess(@NonNull SuccessResponse response) {
                Utils.hideProgressDialog();

                mCurrentLocation = (Location) response.getResponseObject();
                if (mHyperTrackMapFragment != null)
                    mHyperTrackMapFragment.bindMapBound();
            }

            @Override
            public void onError(@NonNull ErrorResponse errorResponse) {
                Log.e("cheetah", errorResponse.getErrorMessage());
                Utils.hideProgressDialog();
            }
        });

    }

    /**
     * Builds mCurrentLocation from the stored pickup's coordinates, with an empty provider name,
     * and shows it as the own-location marker. It does nothing when the key is empty or the place
     * has no location.
     */
    private void showPickUpLocation() {
        String pickupPlaceJson = SharedValues.getValue(mContext, "pickup_place");
        if (!TextUtils.isEmpty(pickupPlaceJson)) {
            Place pickupPlace = new Gson().fromJson(pickupPlaceJson, Place.class);
            if (pickupPlace != null && pickupPlace.getLocation() != null) {
                mCurrentLocation = new Location("");
                mCurrentLocation.setLatitude(pickupPlace.getLocation().getLatitude());
                mCurrentLocation.setLongitude(pickupPlace.getLocation().getLongitude());
                displayCheetahNearMyLocation();
            }

        }

    }

    /**
     * Wraps mCurrentLocation in a Place with a reverse-geocoded address. The address is null
     * whenever geocoding fails.
     */
    private Place convertLocationToPlace() {
        Place place = new Place();
        place.setLocation(mCurrentLocation);
        place.setAddress(getAddressFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
        return place;

    }

    /**
     * Does nothing without a fragment or location. isBiker only picks the icon. Own-location mode
     * enables the location layer, places a hidden marker and moves the camera there. Other markers
     * stay visible and are rotated by bearing plus 90, so a bearing of 0 gives 90 degrees.
     */
    @SuppressLint("NewApi")
    private void showMarker(Location location, boolean isMyLocation, boolean isBiker) {
        if (mHyperTrackMapFragment == null || location == null)
            return;

        com.google.android.gms.maps.model.LatLng moveMarkerTo =
                new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
        int markedIcon = isBiker ? R.drawable.ic_biker : R.drawable.auto_icon;
        if (isMyLocation) {
            mHyperTrackMapFragment.setMyLocationEnabled();
            MarkerModel markerModel = new MarkerModel(moveMarkerTo, markedIcon, MarkerModel.Type.CUSTOM);
            Marker marker = mHyperTrackMapFragment.addOrUpdateMarker(markerModel);
            // addOrUpdateMarker may return null on this path. The marker is hidden, leaving the
            // location display to the enabled location layer.
            if (marker != null)
                marker.setVisible(false);
            mHyperTrackMapFragment.moveCamera(moveMarkerTo);
        } else {
            MarkerModel markerModel = new MarkerModel(moveMarkerTo, markedIcon, MarkerModel.Type.CUSTOM);
            markerModel.setZIndex(0);
            Marker marker = mHyperTrackMapFragment.addOrUpdateMarker(markerModel);
            marker.setRotation(location.getBearing() + 90);
        }

    }

    /**
     * Hides the loading view and shows mCurrentLocation as the own-location marker with the
     * non-biker icon.
     */
    private void displayCheetahNearMyLocation() {
        Utils.showProgressDialog(mActivity, true);
        mLoadingView.setVisibility(View.GONE);
        showMarker(mCurrentLocation, true, false);
    }

    /**
     * Asks Geocoder for at most one result and takes its first address line. Any failure is logged
     * and returns null, including an empty result list, where get(0) throws.
     */
    private String getAddressFromLocation(double lat, double lng) {
        String address = null;
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            address = geocoder.getFromLocation(lat, lng, 1).get(0).getAddressLine(0);

        } catch (Exception e) {
            Log.e("cheetah", "getAddressFromLocation :: (" + lat + " , " + lng + ")" + e.getMessage());

        }
        return address;
    }

    /**
     * Needs mPickUp and mDropOff from checkTripData. It adds destination and origin markers first,
     * then await() blocks the calling thread until the directions response arrives.
     */
    public void getDirectionsApiResult() {
        Utils.showProgressDialog(this, true);

        //Direction Api request parameters
        DateTime now = new DateTime();

        //Sets Map start and end Latlng along with the zoom level and maps parameters
        try {

            com.google.maps.model.LatLng destLatLng = new com.google.maps.model.LatLng(mDropOff.getLocation().getLatitude(),
                    mDropOff.getLocation().getLongitude());

            com.google.android.gms.maps.model.LatLng pointDest = new com.google.android.gms.maps.model.LatLng(mDropOff.getLocation().getLatitude(),
                    mDropOff.getLocation().getLongitude());

            MarkerModel placeModelDest = new MarkerModel(pointDest,
                    R.drawable.icondestination_marker,
                    MarkerModel.Type.CUSTOM);

            Marker destMarker = mHyperTrackMapFragment.addOrUpdateMarker(placeModelDest);
            // Marker titles are read from the SharedValues keys "heading" and "You", not from the
            // places themselves.
            destMarker.setTitle(SharedValues.getValue(mContext,"heading"));



            //Source Latlng
            com.google.maps.model.LatLng originLatLng = new com.google.maps.model.LatLng(mPickUp.getLocation().getLatitude(),
                    mPickUp.getLocation().getLongitude());

            com.google.android.gms.maps.model.LatLng pointOrigin = new com.google.android.gms.maps.model.LatLng(mPickUp.getLocation().getLatitude(),
                    mPickUp.getLocation().getLongitude());

            MarkerModel placeModelOrigin = new MarkerModel(pointOrigin,
                    R.drawable.iconsource_marker,
                    MarkerModel.Type.CUSTOM);
            Marker originMarker = mHyperTrackMapFragment.addOrUpdateMarker(placeModelOrigin);
            originMarker.setTitle(SharedValues.getValue(mContext,"You"));

            // Requests a driving route that departs now, with alternatives and best-guess traffic.
            // The result is stored before addPolyline reads it.
            mDirectionsResult = DirectionsApi.newRequest(getGeoApiContext())
                    .mode(TravelMode.DRIVING)
                    .origin(originLatLng)
                    .destination(destLatLng)
                    .departureTime(now)
                    .alternatives(true)
                    .trafficModel(TrafficModel.BEST_GUESS)
                    .await();

            addPolyline();
            try {
                // The response is logged as JSON indented by 3. If that conversion throws,
                // bindMapBound and the hide call inside this block are skipped, and only the
                // finally block hides the dialog.
                Log.d("cheetah", "mDirectionsResult  " + new JSONObject(new Gson().toJson(mDirectionsResult)).toString(3));
                mHyperTrackMapFragment.bindMapBound();

                Utils.hideProgressDialog();

            } catch (Exception e) {
                Log.e("cheetah", "mDirectionsResult  ", e);
            }


        } catch (ApiException e) {
            Log.e("cheetah", "ApiException", e);

        } catch (InterruptedException e) {
            Log.e("cheetah", "InterruptedException", e);

        } catch (IOException e) {
            Log.e("cheetah", "IOException", e);

        } catch (Exception e) {
            Log.e("cheetah", "Exception", e);


        } finally {
            // The progress dialog is hidden on every path, including exceptions thrown before the
            // request, such as from a place with no location.
            Utils.hideProgressDialog();
        }
    }

    /**
     * Reads the stored "route" and converts its first leg from meters to kilometres, so 12500 m
     * gives 12.5. Returns -1 when no route is stored or the route has no legs.
     */
    private float getDistanceInKM() {
        try {
            DirectionsRoute route = SharedValues.getDirectionObject(mContext, "route");
            if (route != null)
                return (float) (route.legs[0].distance.inMeters / 1000.0);
            else {
                return -1;
            }
        } catch (ArrayIndexOutOfBoundsException ae) {
            Log.e("cheetah", "getDistanceRequired : " + ae.getMessage());
            return -1;
        }

    }

    /**
     * Builds a new context on every call, with the server key from resources and a limit of 3
     * queries per second.
     */
    private GeoApiContext getGeoApiContext() {
        GeoApiContext.Builder builder = new GeoApiContext.Builder();
        builder.apiKey(getString(R.string.google_api_server_key));
        builder.queryRateLimit(3);

        return builder.build();
    }

    /**
     * Hands the whole directions result to the fragment. The flag is set only when that call does
     * not throw.
     */
    private void addPolyline() {
        try {
            if (mHyperTrackMapFragment == null || mDirectionsResult == null)
                return;

            mHyperTrackMapFragment.addDirectionResult(mDirectionsResult);
            isPolylineCreated = true;
        } catch (ArrayIndexOutOfBoundsException aie) {
            Log.e("cheetah", "getTimeRequired : " + aie.getMessage());

        }
    }

    /**
     * Copies the stored addresses into the two fields. A missing place leaves its field's text
     * unchanged, and parse errors are sent to Crashlytics instead of being thrown.
     */
    private void updateSearchView() {
        try {
            Place pickup_place_data=new Gson().fromJson(
                    SharedValues.getValue(mContext, "pickup_place"), Place.class);

            Place drop_off_place = new Gson().fromJson(
                    SharedValues.getValue(mContext, "dropoff_place"), Place.class);
            if (pickup_place_data!=null)
                start_search.setText(pickup_place_data.getAddress());
            if(drop_off_place!=null)
                end_search.setText(drop_off_place.getAddress());

        }
        catch (Exception e){
            Crashlytics.logException(e);
        }


    }

    /**
     * Reads the boolean extra "pickup_place" into isPickUp only when the intent carries it. It
     * shares its name with the stored JSON key but holds a flag.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("pickup_place"))
                isPickUp = intent.getBooleanExtra("pickup_place", false);
        }

    }
}
