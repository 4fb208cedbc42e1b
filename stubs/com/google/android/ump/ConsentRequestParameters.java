// Stand-in for the User Messaging Platform (not served by the registry): parameters of a
// consent info update (the app sets none).
package com.google.android.ump;

import androidx.annotation.NonNull;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {
        @NonNull
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
