/* Stand-in for the HyperTrack SDK's error response: see HyperTrack. */
package com.hypertrack.lib.models;

public class ErrorResponse {
    private final String errorMessage;

    public ErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
