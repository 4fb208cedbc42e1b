// Stand-in for reprint (not served by the registry): why a fingerprint authentication failed.
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    NO_HARDWARE,
    HARDWARE_UNAVAILABLE,
    NO_FINGERPRINTS_REGISTERED,
    SENSOR_FAILED,
    LOCKED_OUT,
    AUTHENTICATION_FAILED,
    TIMEOUT,
    UNKNOWN
}
