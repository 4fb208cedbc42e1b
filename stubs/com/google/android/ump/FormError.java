// Stand-in for the User Messaging Platform (not served by the registry): an error of a consent
// info update or of a consent form.
package com.google.android.ump;

import androidx.annotation.NonNull;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, @NonNull String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FormError{" + errorCode + ", " + message + "}";
    }
}
