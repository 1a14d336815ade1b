/* Stand-in for the HyperTrack SDK's callback: see HyperTrack. */
package com.hypertrack.lib.callbacks;

import com.hypertrack.lib.models.ErrorResponse;
import com.hypertrack.lib.models.SuccessResponse;

public abstract class HyperTrackCallback {
    public abstract void onSuccess(SuccessResponse response);

    public abstract void onError(ErrorResponse errorResponse);
}
