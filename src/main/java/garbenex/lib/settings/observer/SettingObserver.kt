/*
 * Contract for starting and stopping delivery of setting changes.
 */
package garbenex.lib.settings.observer

import androidx.lifecycle.LifecycleObserver

interface SettingObserver: LifecycleObserver{
    fun registerSettingObserver()
    fun unregisterSettingObserver()
}
