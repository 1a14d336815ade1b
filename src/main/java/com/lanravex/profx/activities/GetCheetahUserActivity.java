/*
 * Collects a signed-in user's name, phone, gender and referral code, checks whether the server
 * already knows that Firebase user, and registers them if not before moving on to
 * GenerateRideActivity. onCreate binds the views and reads the current FirebaseUser. It prefills
 * the phone from that account and starts two requests: searchUser, which sets mUser and
 * isRegisteredUser when a profile is found, and a HyperTrack location fetch, which stores a pickup
 * place. A shared text watcher shows the submit button only while name and phone are both
 * non-blank. Submit either skips straight to ride generation for a known user or calls
 * createCheetahUser. Each successful registration or lookup stores "cheetah_id" in SharedValues.
 */
package com.lanravex.profx.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.hypertrack.lib.HyperTrack;
import com.hypertrack.lib.callbacks.HyperTrackCallback;
import com.hypertrack.lib.models.ErrorResponse;
import com.hypertrack.lib.models.Place;
import com.hypertrack.lib.models.SuccessResponse;
import com.lanravex.profx.R;
import com.lanravex.profx.models.User;
import com.lanravex.profx.utils.SharedValues;
import com.lanravex.profx.utils.Utils;
import com.lanravex.profx.utils.VolleyCallback;
import com.lanravex.profx.utils.VolleyHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen shown to a signed-in user who has no stored server id yet; every method dereferences
 * mFirebaseUser without a null check, so a current Firebase user must exist when it starts.
 */
public class GetCheetahUserActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText mEtNameView;
    @BindView(R.id.et_phone)
    EditText mEtPhoneView;

    @BindView(R.id.bt_submit)
    TextView mBtSubmit;
    @BindView(R.id.iv_user_image)
    ImageView mIvUserImageView;
    @BindView(R.id.spnGender)
    Spinner mGender;
    @BindView(R.id.et_refer_by)
    EditText mEtReferBy;
    @BindView(R.id.tvSelectGender)
    TextView tvSelectGender;
    /**
     * Created in onCreate with new VolleyHelper(this, true), then replaced by the shared
     * VolleyHelper.getInstance instance once createCheetahUser runs, so later requests use
     * whichever was assigned last.
     */
    VolleyHelper volleyHelper;

    private FirebaseUser mFirebaseUser = null;
    /**
     * Set only by searchUser after a "True" status response; non-null means the server returned a
     * profile for this uid.
     */
    private User mUser = null;
    /**
     * Decides what submit does: true skips registration and goes straight to ride generation.
     */
    private boolean isRegisteredUser = false;

    /**
     * One watcher instance serves both required fields, so a change to either re-runs the same
     * validation.
     */
    private void addTextWatchers() {
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateInputs();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEtNameView.addTextChangedListener(tw);
        mEtPhoneView.addTextChangedListener(tw);
    }

    /**
     * Builds the User from the current form values, with gender stored as the spinner's selected
     * position and a starting rating of 5.0. It saves the User under "user" and the FCM token
     * under "fcm" before any network call, so both are stored locally whether or not registration
     * succeeds.
     */
    private void createCheetahUser() {
        Utils.showProgressDialog(mActivity, false);

        User user = new User();
        user.setId(mFirebaseUser.getUid());
        user.setName(mEtNameView.getText().toString());
        user.setPhone(mEtPhoneView.getText().toString());
        user.setRating(5.0f);
        user.setGender(mGender.getSelectedItemPosition());
        user.setFcmToken(FirebaseInstanceId.getInstance().getToken());
        user.setReferBy(mEtReferBy.getText().toString());

        SharedValues.saveUserObject(mContext, "user", user);
        SharedValues.saveValue(mContext, "fcm", FirebaseInstanceId.getInstance().getToken());
        volleyHelper = VolleyHelper.getInstance(mContext);
        // The registration request is sent only while connected.
        if (isInternetConnected()) {
            volleyHelper.regUser(new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Utils.hideProgressDialog();
                    try {
                        // Success is the exact, case-sensitive string "True"; any other status
                        // value is shown to the user as the message itself.
                        if (result.getString("status").equals("True")) {
                            // SplashActivity routes past this screen once "cheetah_id" is
                            // non-empty.
                            SharedValues.saveValue(mContext, "cheetah_id", result.getString("id"));
                            Log.d("cheetah", "Driver saved successfully ");
                            showSnackBar("Driver saved successfully on Server", false);
                            launchActivity(GenerateRideActivity.class, true);

                        } else {
                            showSnackBar(result.getString("status"));

                        }
                    } catch (JSONException e) {
                        // A response missing "status" or "id" is only logged; the progress dialog
                        // is already hidden, so the user stays on this screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String result) {
                    Utils.hideProgressDialog();
                    Log.e("cheetah", "Error::  " + result);
                    showSnackBar("Error in User details: " + result);
                }
            });
        }
    }

    @Override
    protected void locationServicesEnabled() {
        super.locationServicesEnabled();
    }

    /**
     * Request 100 with result code 1 (the value of RESULT_FIRST_USER) registers the user the same
     * way createCheetahUser does, but with rating 3.5 and no gender. RESULT_CANCELED asks for the
     * terms again, and any other result for request 100 does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 1) {
                generate_log("onActivityResult");
                //open the app now, the user is ready to pick rydes
                Utils.showProgressDialog(mActivity, false);

                User user = new User();
                user.setId(mFirebaseUser.getUid());
                user.setName(mEtNameView.getText().toString());
                user.setPhone(mEtPhoneView.getText().toString());
                user.setRating(3.5f);
                user.setFcmToken(FirebaseInstanceId.getInstance().getToken());
                user.setReferBy(mEtReferBy.getText().toString());

                SharedValues.saveUserObject(mContext, "user", user);
                generate_log("saveUserObject");
                SharedValues.saveValue(mContext, "fcm", FirebaseInstanceId.getInstance().getToken());
                // Uses the volleyHelper field as currently assigned, so this is the onCreate
                // instance unless createCheetahUser has already run.
                volleyHelper.regUser(new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Utils.hideProgressDialog();
                        try {
                            if (result.getString("status").equals("True")) {
                                SharedValues.saveValue(mContext, "cheetah_id", result.getString("id"));
                                Log.d("cheetah", "Driver saved successfully ");
                                showSnackBar("Driver saved successfully on Server", false);
                                launchActivity(GenerateRideActivity.class, true);

                            } else {
                                showSnackBar(result.getString("status"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        Utils.hideProgressDialog();
                        Log.e("cheetah", "Error::  " + result);
                        showSnackBar("Error in User details: " + result);
                    }
                });
            } else if (resultCode == RESULT_CANCELED) {
                //terms were not agreed to
                //ask to agree with the terms and conditions
                showSnackBar("Please accept the terms and conditions to proceed further");
            }
        }

        // Request 101 accepted with result 1 goes to ride generation without registering; any
        // other result of request 101 asks to accept the terms.
        if (requestCode == 101 && resultCode == 1) {
            //open the app now, the user is ready to pick rydes
            launchActivity(GenerateRideActivity.class, true);
        } else if (requestCode == 101) {
            showSnackBar("Please accept the terms and conditions to proceed further");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start time for the elapsed-time log written at the end of onCreate.
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_user);
        volleyHelper = new VolleyHelper(this, true);
        // Must run before any listener or setText call below, since those use the bound fields.
        ButterKnife.bind(this);
        mCoordinatorLayout = findViewById(R.id.coordinator_layout);
        mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();


        tvSelectGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(GetCheetahUserActivity.this)
                        .setTitle("Information")
                        .setMessage("We're taking gender information to make your RYD more comfortable")
                        .setPositiveButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true)
                        .show();
            }
        });

        // Watchers are attached before the phone is filled in, so setting the phone triggers
        // validateInputs; with the name still empty, the submit button starts hidden.
        addTextWatchers();

        // A null phone number from the account leaves the field empty.
        mEtPhoneView.setText(mFirebaseUser.getPhoneNumber());
        //submit button is shown only if the profile details are entered to fill

        searchUser();
        // Also called from onResume, so on first start the location is fetched twice, each time
        // showing the progress dialog.
        showCurrentLocation();

        Log.e("myCustomTag","GetCheetahUserActivity tc - "+(System.currentTimeMillis()-startTime));
    }

    /**
     * Wired to the button's clicks through the view-binding class.
     */
    @OnClick(R.id.bt_submit)
    public void onSubmitClicked(View view) {
        if (isInternetConnected()) {
            if (isRegisteredUser) {
                launchActivity(GenerateRideActivity.class, true);

            } else {
                createCheetahUser();
            }
        } else {
            showNetworkError();
        }

    }


    /**
     * Re-checks location services and refreshes the stored pickup place every time the screen
     * returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkLocationServices();
        showCurrentLocation();

    }

    /**
     * Trims before measuring, so a name of "   " counts as empty and hides the button, while "Al"
     * with phone "5" shows it.
     */
    private void validateInputs() {
        if (mEtNameView.getText() != null && mEtNameView.getText().toString().trim().length() > 0
                && (mEtPhoneView.getText() != null && mEtPhoneView.getText().toString().trim().length() > 0)) {

            showSubmitButton(true);

        } else {
            showSubmitButton(false);
        }
    }

    /**
     * Stores the account phone number, then asks the server for a profile matching the Firebase
     * uid. On a "True" status it keeps id, name and phone, and saves "cheetah_id" and
     * "oath_token". SplashActivity's token refresh runs only once "oath_token" is stored. An empty
     * uid sends no request.
     */
    private void searchUser() {
        Log.d("cheetah", "GetUser:  userId " + mFirebaseUser.getUid() + "   mFirebaseUser.getPhoneNumber()  " + mFirebaseUser.getPhoneNumber());
        SharedValues.saveValue(mContext, "phone_number", mFirebaseUser.getPhoneNumber());

        if (!TextUtils.isEmpty(mFirebaseUser.getUid())) {
            showSnackBar(getString(R.string.fetching_profile_details), false);
            Utils.showProgressDialog(mActivity, false);

            volleyHelper.searchUser(new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    Utils.hideProgressDialog();
                    try {
                        if (result.getString("status").equals("True")) {
                            mUser = new User();
                            mUser.setId(result.getString("id"));
                            mUser.setName(result.getString("name"));
                            mUser.setPhone(result.getString("phone_number"));
                            //save id in shared prefs
                            SharedValues.saveValue(mContext, "cheetah_id", mUser.getId());
                            SharedValues.saveValue(mContext, "oath_token", result.getString("token"));
                            generate_log("Got token in searchUser");

                            SharedValues.saveUserObject(mContext, "user", mUser);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only a found profile marks the user as registered and fills the form; a
                    // "False" status leaves the form for a new registration.
                    if (mUser != null) {
                        isRegisteredUser = true;
                        preFillData();
                    }
                }

                @Override
                public void onError(String result) {
                    Utils.hideProgressDialog();
                    Log.e("cheetah", "onCancelled :" + result);
                    showSnackBar("Error finding User details: " + result);
                }
            });
        } else {
            showSnackBar("No user available ");

        }
    }

    /**
     * Asks HyperTrack for the device location and stores it as the Gson JSON of a Place under
     * "pickup_place". On error nothing is stored and any earlier value stays.
     */
    private void showCurrentLocation() {
        // Try to get location as per permissions
        Utils.showProgressDialog(mActivity, false);

        HyperTrack.getCurrentLocation(new HyperTrackCallback() {
            @Override
            public void onSuccess(@NonNull SuccessResponse successResponse) {
                Utils.hideProgressDialog();

                // The success response object is treated as an android.location.Location.
                Location location = (Location) successResponse.getResponseObject();
                Place sourcePlace = new Place();
                sourcePlace.setLocation(location.getLatitude(), location.getLongitude());
                SharedValues.saveValue_async(mContext, "pickup_place", new Gson().toJson(sourcePlace));

            }

            @Override
            public void onError(@NonNull ErrorResponse errorResponse) {
                Utils.hideProgressDialog();

            }
        });

    }

    /**
     * GONE removes the button from layout space rather than only making it invisible.
     */
    private void showSubmitButton(boolean show) {
        if (show) {
            mBtSubmit.setVisibility(View.VISIBLE);
        } else {
            mBtSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the name from the server profile when present. The phone is refilled from the Firebase
     * account rather than from the server's phone_number.
     */
    private void preFillData() {
        showSnackBar(getString(R.string.update_profile_details), false);
        if (!TextUtils.isEmpty(mUser.getName())) {
            mEtNameView.setText(mUser.getName());
            // Puts the cursor after the last character of the prefilled name.
            mEtNameView.setSelection(mUser.getName().length());
        }


        mEtPhoneView.setText(mFirebaseUser.getPhoneNumber());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.profile_avatar);
        options.error(R.drawable.profile_avatar);

        isFinishing();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isFinishing()) {
            isDestroyed();
        }


    }

}
