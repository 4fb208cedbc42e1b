package garbenex.lib.settings;

/**
 * Marker annotation for pref key holders
 */
@SuppressWarnings("unused")
public @interface PrefKey {}
