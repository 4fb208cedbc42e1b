/*
 * Keeps the log filter level in preferences through the inherited preferenceProvider, reading and
 * writing under one shared key.
 */
package garbenex.lib.log.ui.setting

import android.content.Context
import garbenex.lib.settings.SettingProvider

class LogSettingProviderImpl(appContext: Context) : SettingProvider(appContext), LogSettingProvider {

    /**
     * Reads return the default string until a level has been stored.
     */
    override var logFilterLevel: String
        get() = preferenceProvider.getString("pref_key_log_filter_level", "VDEWI")
        set(level) {
            preferenceProvider.putString("pref_key_log_filter_level", level)
        }
}
