/*
 * One stored setting: a text value under a unique text key.
 */
package garbenex.lib.settings.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SettingItem(@PrimaryKey @ColumnInfo(name = "_key") var key: String, var value: String)
