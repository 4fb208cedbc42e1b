// Stand-in for reprint (not served by the registry): one result of a fingerprint
// authentication, with public fields as in reprint.
package com.github.ajalt.reprint.core;

public class AuthenticationResult {

    public enum Status {
        SUCCESS,
        NONFATAL_FAILURE,
        FATAL_FAILURE
    }

    public final Status status;
    public final AuthenticationFailureReason failureReason;
    public final CharSequence errorMessage;
    public final int errorCode;

    public AuthenticationResult(Status status, AuthenticationFailureReason failureReason, CharSequence errorMessage, int errorCode) {
        this.status = status;
        this.failureReason = failureReason;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "AuthenticationResult{" + status + ", " + failureReason + ", " + errorMessage + "}";
    }
}
