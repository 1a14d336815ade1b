/*
 * Answer of a server call: either the parsed JSON reply or the error as text.
 */
package com.lanravex.profx.utils;

import org.json.JSONObject;

public interface VolleyCallback {
    void onSuccess(JSONObject result);

    void onError(String result);
}
