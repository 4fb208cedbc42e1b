/*
 * Holds the preference key name for the stored log filter level, marked as a pref key holder.
 */
package garbenex.lib.log.ui.setting;

import garbenex.lib.settings.PrefKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@PrefKey
public @interface LogPrefKey {
    String PREF_KEY_LOG_FILTER_LEVEL = "pref_key_log_filter_level";
}
