package com.miretra.diary.ui.splash

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's part: Robolectric's device has no Google Play services package, so the tests' device
 * reports them available (set by robolectric.properties for every test).
 */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {
	@Implementation
	fun isGooglePlayServicesAvailable(context: Context): Int = result

	companion object {
		/** What the device answers; a test that sets another result sets it back. */
		var result = ConnectionResult.SUCCESS
	}
}
