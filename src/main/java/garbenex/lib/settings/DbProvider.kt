/*
 * Keeps settings as string key/value rows in a SettingDatabase, reached through its SettingItem
 * DAO. Typed getters parse the stored text back into the requested type and return the default
 * when no row exists for the key. The put methods turn values into text with toString, and put
 * serializes anything other than Int, String, Boolean, Float or Long to JSON with a lenient Gson.
 */
package garbenex.lib.settings

import android.content.Context
import com.google.gson.GsonBuilder
import garbenex.lib.settings.db.SettingDatabase
import garbenex.lib.settings.db.entity.SettingItem

open class DbProvider(val appContext: Context) {
    private val mSettingItemDao = SettingDatabase(appContext).settingItemDao()

    private val gson by lazy {
        GsonBuilder()
            .setLenient()
            .create()
    }

    /**
     * The DAO's contains result is nullable, so a non-null result means a row exists for the key.
     */
    fun containKey(@PrefKey key: String) = mSettingItemDao.contains(key) != null

    /**
     * Stored text other than "true", in any letter case, reads as false rather than as the
     * default.
     */
    fun getBoolean(@PrefKey key: String, defaultRet: Boolean = false): Boolean = mSettingItemDao.get(key)?.value?.toBoolean() ?: defaultRet

    fun getFloat(@PrefKey key: String, defaultRet: Float): Float = mSettingItemDao.get(key)?.value?.toFloat() ?: defaultRet

    fun getInt(@PrefKey key: String, defaultRet: Int = 0) = mSettingItemDao.get(key)?.value?.toInt() ?: defaultRet

    fun getLong(@PrefKey key: String, defaultRet: Long = 0L) = mSettingItemDao.get(key)?.value?.toLong() ?: defaultRet

    fun getString(@PrefKey key: String, defaultRet: String = "") = mSettingItemDao.get(key)?.value ?: defaultRet

    fun put(@PrefKey key: String, value: Any) {
        // These five types are stored as their toString text, e.g. 3 becomes "3", which getInt can
        // read back.
        if(value is Int || value is String || value is Boolean || value is Float || value is Long) {
            mSettingItemDao.insert(SettingItem(key, value.toString()))
        } else {
            mSettingItemDao.insert(SettingItem(key, gson.toJson(value)))
        }
    }

    fun putBoolean(@PrefKey key: String, value: Boolean) = mSettingItemDao.insert(SettingItem(key, value.toString()))

    fun putFloat(@PrefKey key: String, value: Float = 0f) = mSettingItemDao.insert(SettingItem(key, value.toString()))

    fun putInt(@PrefKey key: String, value: Int) = mSettingItemDao.insert(SettingItem(key, value.toString()))

    fun putLong(@PrefKey key: String, value: Long) = mSettingItemDao.insert(SettingItem(key, value.toString()))

    fun putString(@PrefKey key: String, value: String) = mSettingItemDao.insert(SettingItem(key, value))

    fun removeByKey(@PrefKey key: String) = mSettingItemDao.deleteByKey(key)
}
