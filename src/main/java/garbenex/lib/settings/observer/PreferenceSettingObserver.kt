/*
 * Passes each change in the default SharedPreferences to the supplied mapper, with the changed key
 * and a reader. The reader returns the key's current stored value, or the given default when the
 * key is missing. Changes are delivered from registerSettingObserver until
 * unregisterSettingObserver.
 */
package garbenex.lib.settings.observer

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import garbenex.lib.log.logger.L

/**
 * Values handed back keep their stored preference type.
 */
class PreferenceSettingObserver(
    val context: Context,
    internal val mapperBlock: (String, (Any, String) -> Any) -> Unit
) : SettingObserver {
    /**
     * SharedPreferences holds listeners only weakly, so keeping this listener in a field keeps it
     * registered.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null) {
            // Android may pass a null key, such as after the preferences are cleared; those
            // callbacks are skipped.
            mapperBlock.invoke(key, dataListener)
        }
    }
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    // Reads the preference value for a key, falling back to the given default
    internal val dataListener: (Any, String) -> Any = { defaultValue, key ->
        sharedPreferences.all[key] ?: defaultValue
    }
    override fun registerSettingObserver() {
        L.ii("register")
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun unregisterSettingObserver(){
        L.ii("unregister")
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

}
