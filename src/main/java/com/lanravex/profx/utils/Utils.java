/*
 * Keeps at most one progress dialog: showing a new one first dismisses the previous, and hiding
 * does nothing when none is on screen.
 */
package com.lanravex.profx.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class Utils {
    /** The one progress dialog on screen, if any. */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity, boolean cancelable) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(activity, null, "Please wait…", true, cancelable);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The reference is dropped even when the dialog was already gone, so no stale dialog is
        // held.
        progressDialog = null;
    }
}
