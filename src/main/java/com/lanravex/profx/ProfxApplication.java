package com.lanravex.profx;

import android.app.Application;

import com.hypertrack.lib.HyperTrack;

/**
 * Hands HyperTrack the application context once, when the app starts.
 */
public class ProfxApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HyperTrack.initialize(this);
    }
}
