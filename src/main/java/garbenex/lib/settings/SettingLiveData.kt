/*
 * Holds every setting value in one ConcurrentHashMap published by mSettingMapLiveData; setData
 * writes an entry on the main thread and then calls notifyObserver. registerKey stores an initial
 * value, records the key's KClass in mSettingTypeMap and derives a per-key LiveData through
 * switchMap over the whole map. onChange hands that recorded KClass to a callback and uses the
 * callback's result as the key's new value.
 */
package garbenex.lib.settings

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.distinctUntilChanged
import garbenex.lib.utils.extension.notifyObserver
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class SettingLiveData {
    val mSettingMapLiveData = MutableLiveData<ConcurrentHashMap<String, Any>>()

    /**
     * The values here are the KClass objects set by registerKey, not setting values.
     */
    val mSettingTypeMap = ConcurrentHashMap<String, Any>()

    /**
     * Returns the zero value for the five supported classes, e.g. Int gives 0; any other class
     * throws IllegalArgumentException.
     */
    inline fun <reified T: Any> getDefaultValue(clazz: KClass<T>): T{
        return when(clazz){
            Boolean::class -> false
            Int::class -> 0
            Float::class -> 0F
            String::class -> ""
            Long::class -> 0L
            else -> throw IllegalArgumentException("Not supported data type")
        } as T
    }

    fun onChange(key: String, onChange: (oldValue: Any?, key: String) -> Any) {
        // Nothing happens until the first setData or registerKey has created the map.
        if (mSettingMapLiveData.value != null) {
            setData(key, onChange.invoke(mSettingTypeMap[key], key))
        }
    }

    inline fun <reified T : Any> registerKey(key: String, data: T): LiveData<T> {
        setData(key = key, value = data)
        mSettingTypeMap[key] = T::class
        // Captured by the switchMap lambda, so it persists across every map emission for this key.
        var previousValue: T? = null
        return mSettingMapLiveData.switchMap { map ->
            val liveData = MediatorLiveData<T>()

            var newValue: T? = map[key] as T?
            // when the value is missing only check that its type is supported
            if (newValue == null) {
                getDefaultValue(T::class)
            }

            // Skip when previousValue is same with newValue
            if (previousValue != newValue) {
                liveData.value = newValue
                previousValue = newValue
            }
            return@switchMap liveData.distinctUntilChanged()
        }.also {
            // switchMap already ran the lambda once, for the value the map holds now; clearing
            // previousValue lets that value reach the first observer.
            previousValue = null
        } as LiveData<T>
    }

    @MainThread
    fun setData(key: String, value: Any) {
        L.d("[$key] = $value")
        if (mSettingMapLiveData.value == null) {
            // The map is created on the first write and reused after that.
            mSettingMapLiveData.value = ConcurrentHashMap()
        }
        val map = mSettingMapLiveData.value
        map!![key] = value
        mSettingMapLiveData.notifyObserver()
    }
}
