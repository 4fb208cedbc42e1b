/*
 * Passes each changed preference key, with the observer's dataListener, to the observer's
 * mapperBlock.
 */
package app.settings

import android.content.SharedPreferences
import garbenex.lib.log.logger.L
import garbenex.lib.settings.observer.PreferenceSettingObserver

class PreferenceChangeListener(
    val observer: PreferenceSettingObserver
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        L.d("key : $key")
        // Keys that are null are logged but not passed on.
        key?.let {
            observer.mapperBlock(it, observer.dataListener)
        }
    }
}
