/*
 * Watches the Room settings table and, on each change, calls the supplied mapper once per stored
 * row. Each call passes the row's key and a reader that turns that key's stored text into a
 * requested type. Registering attaches a forever observer to the table's LiveData, and only
 * unregisterSettingObserver removes it.
 */
package garbenex.lib.settings.observer

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import garbenex.lib.log.logger.L
import garbenex.lib.settings.db.SettingDatabase
import garbenex.lib.settings.db.entity.SettingItem

class DbSettingObserver(
    val appContext: Context,
    private val mapperBlock: (String, (Any, String) -> Any) -> Unit,
) : SettingObserver {
    /**
     * Each emission carries the whole table, so every key is passed to the mapper again, not just
     * the changed ones.
     */
    val observer = Observer<List<SettingItem>> {
        it.forEach { item ->
            mapperBlock.invoke(item.key, changeListener)
        }
    }

    /**
     * Each reader call below runs its own synchronous query through this DAO.
     */
    val settingItemDao = SettingDatabase(appContext).settingItemDao()

    // Reads the stored text for a key as the given type; a missing row gives 0, false or ""
    val changeListener: (Any, String) -> Any = { type, key ->
        val text = settingItemDao.get(key)?.value
        when (type) {
            // toBoolean never throws: it gives true only for "true" in any letter case, otherwise
            // false.
            Boolean::class -> text?.toBoolean() ?: false
            // Stored text that is not a valid number makes toInt, toLong or toFloat throw
            // NumberFormatException.
            Int::class -> text?.toInt() ?: 0
            Long::class -> text?.toLong() ?: 0L
            Float::class -> text?.toFloat() ?: 0F
            else -> text ?: ""
        }
    }

    private val settingListLiveData: LiveData<List<SettingItem>> = settingItemDao.getListAsLiveData()

    override fun registerSettingObserver() {
        L.ii("register")
        settingListLiveData.observeForever(observer)
    }

    override fun unregisterSettingObserver() {
        L.ii("unregister")
        settingListLiveData.removeObserver(observer)
    }

}
