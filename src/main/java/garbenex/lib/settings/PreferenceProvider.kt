/*
 * Reads and writes typed settings in SharedPreferences, keyed by @PrefKey strings. Typed getters
 * catch the ClassCastException thrown when the key holds a value of another type, log it through L
 * and return the caller's default. Each write opens an editor, puts one value and calls apply, so
 * the value lands in memory at once and on disk asynchronously. Non-primitive values are stored as
 * JSON strings by a lenient Gson and read back by getObject with a caller-supplied Type. trueOnce
 * builds a one-shot flag from getBoolean and putBoolean.
 */
package garbenex.lib.settings

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.gson.GsonBuilder
import garbenex.lib.log.logger.L
import java.lang.reflect.Type

/**
 * Uses the default SharedPreferences, the file PreferenceSettingObserver watches, opened on first
 * access.
 */
open class PreferenceProvider(val appContext: Context) {

    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(appContext)
    }

    private val gson by lazy {
        GsonBuilder()
            .setLenient()
            .create()
    }

    fun containKey(@PrefKey key: String) = sharedPreferences.contains(key)

    fun getBoolean(@PrefKey key: String, defaultRet: Boolean = false) =
        try {
            // For example, a key written with putInt makes getBoolean throw ClassCastException
            // here, so the default is returned instead.
            sharedPreferences.getBoolean(key, defaultRet)
        } catch (e: ClassCastException) {
            L.e(e)
            defaultRet
        }

    fun getFloat(@PrefKey key: String, defaultRet: Float = 0f) =
        try {
            sharedPreferences.getFloat(key, defaultRet)
        } catch (e: ClassCastException) {
            L.e(e)
            defaultRet
        }

    fun getInt(@PrefKey key: String, defaultRet: Int = 0) =
        try {
            sharedPreferences.getInt(key, defaultRet)
        } catch (e: ClassCastException) {
            L.e(e)
            defaultRet
        }

    fun getLong(@PrefKey key: String, defaultRet: Long = 0L) =
        try {
            sharedPreferences.getLong(key, defaultRet)
        } catch (e: ClassCastException) {
            L.e(e)
            defaultRet
        }

    /**
     * Returns null when the key is absent; otherwise the stored string is parsed into classType
     * and cast unchecked to GenericClass.
     */
    fun <GenericClass> getObject(@PrefKey key: String, classType: Type): GenericClass? {
        if (sharedPreferences.contains(key)) {
            return gson.fromJson(sharedPreferences.getString(key, ""), classType)
        }
        return null
    }

    /**
     * SharedPreferences.getString is declared nullable, so the elvis keeps the declared non-null
     * String result.
     */
    fun getString(@PrefKey key: String, defaultRet: String = "") = sharedPreferences.getString(key, defaultRet) ?: defaultRet

    fun getStringSet(@PrefKey key: String, defaultRet: Set<String>? = null): Set<String>? =
        try {
            // Copying into a HashSet keeps callers from changing the set that SharedPreferences
            // returns. When the key is missing and defaultRet is null, the copy constructor
            // receives null and throws NullPointerException, which yields null.
            HashSet(sharedPreferences.getStringSet(key, defaultRet))
        } catch (e: NullPointerException) {
            L.e()
            defaultRet
        }

    fun putBoolean(@PrefKey key: String, value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(key, value)
            apply()
        }
    }

    fun putFloat(@PrefKey key: String, value: Float) {
        with(sharedPreferences.edit()) {
            putFloat(key, value)
            apply()
        }
    }

    fun putInt(@PrefKey key: String, value: Int) {
        with(sharedPreferences.edit()) {
            putInt(key, value)
            apply()
        }
    }

    fun putLong(@PrefKey key: String, value: Long) {
        with(sharedPreferences.edit()) {
            putLong(key, value)
            apply()
        }
    }

    fun putObject(@PrefKey key: String, `object`: Any) {
        with(sharedPreferences.edit()) {
            putString(key, gson.toJson(`object`))
            apply()
        }
    }

    /**
     * Int, String, Boolean, Float and Long go to their matching editor methods; anything else is
     * stored as a JSON string that getObject can parse.
     */
    fun putPref(@PrefKey key: String, value: Any) {
        with(sharedPreferences.edit()) {
            when (value) {
                is Int ->
                    putInt(key, value as Int)
                is String ->
                    putString(key, value as String)
                is Boolean ->
                    putBoolean(key, value as Boolean)
                is Float ->
                    putFloat(key, value as Float)
                is Long ->
                    putLong(key, value as Long)
                else -> {
                    putString(key, gson.toJson(value))
                }
            }
            // One apply commits whichever branch ran.
            apply()
        }
    }

    fun putString(@PrefKey key: String, value: String) {
        with(sharedPreferences.edit()) {
            putString(key, value)
            apply()
        }
    }

    fun putStringSet(@PrefKey key: String, value: Set<String>) {
        with(sharedPreferences.edit()) {
            putStringSet(key, value)
            apply()
        }
    }

    fun removeByKey(@PrefKey key: String) {
        with(sharedPreferences.edit()) {
            remove(key)
            apply()
        }
    }

    /**
     * @return true if the key's value changed
     */
    fun trueOnce(@PrefKey key: String): Boolean {
        // A missing key reads as false, so the first call writes true and returns true, and every
        // later call returns false until the key is removed or set to false.
        if (!getBoolean(key)) {
            putBoolean(key, true)
            return true
        }
        return false
    }
}
