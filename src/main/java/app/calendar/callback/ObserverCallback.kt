/*
 * Serves three roles through one invokable, chosen by flag, with obj and both arguments cast to
 * the types that role expects, so a wrong pairing throws ClassCastException. Flag 0 refreshes a
 * CalendarFragment's pager page for a date. Flag 1 reads a setting through a DbSettingObserver's
 * settingItemDao. Any other flag reads it from a PreferenceSettingObserver's sharedPreferences.
 * Both reader branches use p2 as the key and pick the value type from p1.
 */
package app.calendar.callback

import com.miretra.diary.ui.main.calendar.CalendarFragment
import garbenex.lib.log.logger.L
import garbenex.lib.settings.observer.DbSettingObserver
import garbenex.lib.settings.observer.PreferenceSettingObserver
import garbenex.lib.utils.extension.LocalDateUtil
import org.threeten.bp.LocalDate

class ObserverCallback(private val obj: Any, private val flag: Int): (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(flag) {
            0 -> {
                val findLocalDate = p1 as LocalDate
                val enableAnimation = p2 as Boolean
                val fragment = obj as CalendarFragment

                // The page index is the month count from minLocalDate to the date, for example 3
                // for a date three months later.
                val diff = LocalDateUtil.monthsBetween(fragment.minLocalDate, findLocalDate).toInt()
                L.d("diff : $diff")

                fragment.viewPagerViewAdapter.updateData(diff, findLocalDate)
                // Unit makes the branch result explicit whatever updateData returns.
                Unit
            }

            1 -> {
                val observer = obj as DbSettingObserver
                val key = p2 as String
                // p1 is matched against KClass objects such as Int::class, so callers pass the
                // class of the wanted type, not a value.
                return when (p1) {
                    Int::class -> {
                        // Stored values are strings: a missing row or null value gives 0, while a
                        // non-numeric string makes toInt throw NumberFormatException.
                        val result = observer.settingItemDao.get(key)?.value?.toInt()?:0
                        L.d("key[$key] is notified")
                        result
                    }
                    Float::class -> {
                        val result = observer.settingItemDao.get(key)?.value?.toFloat()?:0F
                        L.d("key[$key] is notified")
                        result
                    }
                    Long::class -> {
                        val result = observer.settingItemDao.get(key)?.value?.toLong()?:0L
                        L.d("key[$key] is notified")
                        result
                    }
                    Boolean::class -> {
                        // toBoolean is true only for "true" in any letter case; every other string
                        // gives false.
                        val result = observer.settingItemDao.get(key)?.value?.toBoolean()?:false
                        L.d("key[$key] is notified")
                        result
                    }
                    String::class -> {
                        val result = observer.settingItemDao.get(key)?.value?:""
                        L.d("key[$key] is notified")
                        result
                    }
                    // A null type marks an unregistered key, and Unit comes back instead of a
                    // default value.
                    null -> {
                        L.i("this key[$key] is not registered")
                        Unit
                    }
                    else -> {
                        throw IllegalArgumentException("Not supported data type")
                    }
                }
            }
            else -> {
                // The same type dispatch applies, but values come from SharedPreferences with
                // defaults 0, 0F, 0L, false and "" for missing keys; a key stored under another
                // type makes the getter throw ClassCastException.
                val observer = obj as PreferenceSettingObserver
                val key = p2 as String
                return when (p1) {
                    Int::class -> {
                        observer.sharedPreferences.getInt(key, 0)
                    }
                    Float::class -> {
                        observer.sharedPreferences.getFloat(key, 0F)
                    }
                    Long::class -> {
                        observer.sharedPreferences.getLong(key, 0)
                    }
                    Boolean::class -> {
                        observer.sharedPreferences.getBoolean(key, false)
                    }
                    String::class -> {
                        // For a missing key the default "" is returned, and !! asserts that the
                        // platform-typed result is non-null.
                        observer.sharedPreferences.getString(key, "")!!
                    }
                    null -> {
                        L.i("this key[$key] is not registered")
                        Unit
                    }
                    else -> {
                        throw IllegalArgumentException("Not supported data type")
                    }
                }
            }
        }

    }
}
