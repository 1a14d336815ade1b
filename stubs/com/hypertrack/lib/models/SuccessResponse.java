/* Stand-in for the HyperTrack SDK's success response: see HyperTrack. */
package com.hypertrack.lib.models;

public class SuccessResponse {
    private final Object responseObject;

    public SuccessResponse(Object responseObject) {
        this.responseObject = responseObject;
    }

    public Object getResponseObject() {
        return responseObject;
    }
}
