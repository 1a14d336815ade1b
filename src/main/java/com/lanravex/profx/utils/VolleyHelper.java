/*
 * Each public call builds a body, and post turns it into Gson JSON, then queues a JSON POST to
 * server_url plus the path. The reply or the VolleyError goes back to the callback. The queue is
 * static: the first helper constructed creates and starts it, with a disk cache under the app's
 * cache directory, and every later helper reuses it. Replies are delivered on the main thread, as
 * is Volley's default.
 */
package com.lanravex.profx.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.lanravex.profx.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's calls to its server (R.string.server_url), JSON both ways. All helpers share one
 * request queue.
 */
public class VolleyHelper {
    /**
     * Shared by every helper and kept for the life of the process.
     */
    private static RequestQueue requestQueue;
    private final Context mContext;
    private final boolean isLogEnabled;

    public VolleyHelper(Context context, boolean isLogEnabled) {
        // Holds the application context, so a helper keeps no activity alive.
        mContext = context.getApplicationContext();
        this.isLogEnabled = isLogEnabled;
        // Only the first construction builds and starts the queue; later ones skip this.
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(mContext.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
    }

    /**
     * Returns a new helper on each call, with logging off; only the queue is shared.
     */
    public static VolleyHelper getInstance(Context context) {
        return new VolleyHelper(context, false);
    }

    /** Finds the signed-in Firebase user on the server. */
    public void searchUser(VolleyCallback callback) {
        // Requires a signed-in Firebase user, since getCurrentUser returns null otherwise and the
        // call would throw.
        post("/users/search", Collections.singletonMap("uid", FirebaseAuth.getInstance().getCurrentUser().getUid()), callback);
    }

    /** Registers the user stored under "user". */
    public void regUser(VolleyCallback callback) {
        // With no user stored, the body is null and Gson yields "null", which JSONObject rejects,
        // so the callback gets onError and nothing is sent.
        post("/users/register", SharedValues.getUserObject(mContext, "user"), callback);
    }

    /** Sends the FCM token for the user whose server token is stored under "oath_token". */
    public void updateFcmToken(String token, VolleyCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("token", SharedValues.getValue(mContext, "oath_token"));
        body.put("fcm_token", token);
        post("/users/fcm_token", body, callback);
    }

    /** Posts the body as Gson JSON. */
    private void post(String path, Object body, final VolleyCallback callback) {
        String url = mContext.getString(R.string.server_url) + path;
        JSONObject json;
        try {
            // The body goes through Gson text and then org.json, so its keys follow Gson's naming,
            // which here is the Java field names, such as fcmToken.
            json = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            // A body that cannot be parsed is reported at once through onError, and nothing is
            // queued.
            callback.onError(e.toString());
            return;
        }
        // When logging is on, the whole request body is written to the log.
        if (isLogEnabled)
            Log.d("VolleyHelper", url + " " + json);
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // HTTP errors and replies that are not a JSON object both arrive here as
                        // the error's text.
                        callback.onError(error.toString());
                    }
                }));
    }
}
