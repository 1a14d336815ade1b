package com.lanravex.profx.activities;

/**
 * Plain screen: its action bar shows its title.
 */
public class TrackRideActivity extends BaseActivity {
}
