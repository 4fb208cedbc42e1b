// Stand-in for the User Messaging Platform (not served by the registry): debug settings (test
// geography, test devices) of consent requests.
package com.google.android.ump;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {

    /** The geographies a test device can pretend to be in. */
    public static final class DebugGeography {
        /**
         * Only two of the real geographies are defined here; the real class also has
         * DEBUG_GEOGRAPHY_NOT_EEA.
         */
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;

        private DebugGeography() {
        }
    }

    final int debugGeography;
    final boolean forceTesting;
    final List<String> testDeviceHashedIds;

    private ConsentDebugSettings(int debugGeography, boolean forceTesting, List<String> testDeviceHashedIds) {
        this.debugGeography = debugGeography;
        this.forceTesting = forceTesting;
        this.testDeviceHashedIds = testDeviceHashedIds;
    }

    /**
     * The values are only held: the consent requests in this stub take no parameters, so a
     * geography of EEA never makes consent required, as the real SDK does.
     */
    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
        private boolean forceTesting;
        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(@NonNull Context context) {
        }

        @NonNull
        public Builder setDebugGeography(int debugGeography) {
            this.debugGeography = debugGeography;
            return this;
        }

        @NonNull
        public Builder setForceTesting(boolean forceTesting) {
            this.forceTesting = forceTesting;
            return this;
        }

        @NonNull
        public Builder addTestDeviceHashedId(@NonNull String hashedDeviceId) {
            testDeviceHashedIds.add(hashedDeviceId);
            return this;
        }

        @NonNull
        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography, forceTesting, new ArrayList<>(testDeviceHashedIds));
        }
    }
}
