package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/**
 * Handles the values passed to onActivityResult().
 */
interface CallbackManager {
    /**
     *  Holds the values of onActivityResult().
     */
    data class ActivityResultParameters(
        /**
         * The request code.
         */
        val requestCode: Int,
        /**
         * The result code.
         */
        val resultCode: Int,
        /**
         * The [android.content.Intent].
         */
        val data: Intent?
    )

    /**
     * Creates [CallbackManager] instances.
     */
    object Factory {
        /**
         * Creates a new CallbackManager.
         *
         * @return the CallbackManager
         */
        @JvmStatic
        fun create(): CallbackManager {
            // Every call builds a new CallbackManagerImpl. Nothing is cached, so two calls give
            // two independent managers. @JvmStatic lets Java callers write
            // CallbackManager.Factory.create() without going through INSTANCE.
            return CallbackManagerImpl()
        }
    }

    /**
     * Receives the values of an onActivityResult() call.
     *
     * @param requestCode The request code.
     * @param resultCode The result code.
     * @param data The Intent.
     * @return Returns true if the result was handled.
     *
     */
    public fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean
}
