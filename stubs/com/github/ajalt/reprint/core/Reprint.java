// Stand-in for reprint (not served by the registry): a device without fingerprint hardware.
// initialize registers no fingerprint module, so isHardwarePresent and hasFingerprintRegistered
// are false, authentication ends at once with NO_HARDWARE, and the app takes its PIN path.
package com.github.ajalt.reprint.core;

import android.content.Context;

public class Reprint {

    /** Where reprint writes its log lines. */
    public interface Logger {
        void log(String message);

        void logException(Throwable throwable, String message);
    }

    private static Logger logger;

    private Reprint() {
    }

    public static synchronized void initialize(Context context, Logger logger) {
        Reprint.logger = logger;
        log("initialized without fingerprint modules: this device has no fingerprint hardware");
    }

    /** False: no fingerprint module is registered. */
    public static synchronized boolean isHardwarePresent() {
        return false;
    }

    /** False: without hardware no fingerprint can be registered. */
    public static synchronized boolean hasFingerprintRegistered() {
        return isHardwarePresent();
    }

    /** Nothing is ever listening, so there is nothing to cancel; logged for the trace. */
    public static synchronized void cancelAuthentication() {
        log("cancelAuthentication: no authentication in progress");
    }

    private static synchronized void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
