/*
 * Base for the app's screens. onCreate stores the activity as both mContext and mActivity, and the
 * other helpers use these to start screens and build intents. Every snackbar is built on
 * mCoordinatorLayout, so nothing may be shown before a subclass assigns it. checkLocationServices
 * either calls the overridable locationServicesEnabled hook or opens a one-button popup that leads
 * to the system location settings. logOutFirebaseUser pairs the Firebase sign-out with wiping
 * every stored preference.
 */
package com.lanravex.profx.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.lanravex.profx.utils.SharedValues;

/**
 * Shared helpers of the app's screens. Subclasses set mCoordinatorLayout after setContentView, as
 * the snackbars are shown on it.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Both mContext and mActivity are null until onCreate runs, so helpers called earlier would
     * fail.
     */
    protected Context mContext;
    protected BaseActivity mActivity;
    protected CoordinatorLayout mCoordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
    }

    protected void generate_log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * The new screen is started before this one finishes; with finish true, pressing back does not
     * return here.
     */
    protected void launchActivity(Class<?> activityClass, boolean finish) {
        startActivity(new Intent(mContext, activityClass));
        if (finish)
            finish();
    }

    /**
     * A null NetworkInfo means there is no active network and counts as disconnected; only the
     * active network's connection state is checked, not whether the server answers.
     */
    protected boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    protected void showNetworkError() {
        showSnackBar("No internet connection. Please check your network and try again.");
    }

    /**
     * This overload treats every message as an error, so it stays for LENGTH_LONG.
     */
    protected void showSnackBar(String message) {
        showSnackBar(message, true);
    }

    /**
     * Errors stay on screen longer than other messages.
     */
    protected void showSnackBar(String message, boolean isError) {
        Snackbar.make(mCoordinatorLayout, message, isError ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Calls locationServicesEnabled when location is on, and otherwise asks to turn it on.
     */
    protected void checkLocationServices() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location alone still leads to the
        // popup.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationServicesEnabled();
        } else {
            // Nothing re-checks when the user comes back from settings; the hook runs only if
            // checkLocationServices is called again.
            showCustomPopup(android.R.drawable.ic_dialog_map, "Please turn on location services to find your place", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        }
    }

    /**
     * Subclasses override this hook; the base version only logs.
     */
    protected void locationServicesEnabled() {
        generate_log("location services enabled");
    }

    /**
     * Shows a message with one button, which runs the listener (if any) and closes the popup.
     */
    protected AlertDialog showCustomPopup(int icon, String message, final View.OnClickListener listener) {
        return new AlertDialog.Builder(this)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener receives null as its view, so it must not rely on its
                        // argument; the dialog closes on the button by itself.
                        if (listener != null)
                            listener.onClick(null);
                    }
                })
                .show();
    }

    /**
     * Signs out and forgets the stored user, so the next start asks for sign-in and the profile.
     */
    protected void logOutFirebaseUser() {
        // clear removes every key in the default preferences, not only the user, so all stored
        // values go with it.
        FirebaseAuth.getInstance().signOut();
        SharedValues.clear(mContext);
    }
}
