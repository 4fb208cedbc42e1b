/*
 * Ties a SharedPreferences provider, a database provider and a SettingLiveData together, and
 * forwards changes reported by a preference observer and a database observer into that LiveData
 * through onChange. Observer registration is reference-counted under a lock on this instance, so
 * several callers can register and unregister independently.
 */
package garbenex.lib.settings

import android.content.Context
import garbenex.lib.settings.observer.DbSettingObserver
import garbenex.lib.settings.observer.PreferenceSettingObserver
import garbenex.lib.settings.observer.SettingObserver

abstract class SettingProvider(appContext: Context) : SettingObserver {
  private var registerCount = 0
  val settingLiveData = SettingLiveData()
  val preferenceProvider = PreferenceProvider(appContext)
  val dbProvider = DbProvider(appContext)

  fun onChange(key: String, onChange: (oldValue: Any?, key: String) -> Any) {
    settingLiveData.onChange(key, onChange)
  }

  /**
   * Each change reaches the SettingLiveData through the observer's listener, which reads the value
   * as the type registered for the key. A key no LiveData registered gets Unit.
   */
  private val preferenceSettingObserver = PreferenceSettingObserver(appContext) { key, listener ->
    onChange(key) { type, k -> if (type == null) Unit else listener(type, k) }
  }
  private val dbSettingObserver = DbSettingObserver(appContext) { key, listener ->
    onChange(key) { type, k -> if (type == null) Unit else listener(type, k) }
  }

  override fun registerSettingObserver() {
    synchronized(this) {
      // Only the first caller registers the two observers; e.g. two calls register them once and
      // leave registerCount at 2.
      if(registerCount == 0) {
        preferenceSettingObserver.registerSettingObserver()
        dbSettingObserver.registerSettingObserver()
      }
      registerCount++
    }
  }

  fun setData(key: String, value: Any) {
    settingLiveData.setData(key = key, value = value)
  }

  override fun unregisterSettingObserver() {
    synchronized(this) {
      // Observers are unregistered only when the last caller leaves: a count of 2 drops to 1 and
      // keeps them, while 1 drops to 0 and removes them.
      registerCount--
      if(registerCount == 0) {
        preferenceSettingObserver.unregisterSettingObserver()
        dbSettingObserver.unregisterSettingObserver()
      }
    }
  }
}
