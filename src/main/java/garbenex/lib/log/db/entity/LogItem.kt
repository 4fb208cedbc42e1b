/*
 * Room entity for one log row; id stays null until Room assigns it on insert, and toString renders
 * the row as one line.
 */
package garbenex.lib.log.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.text.SimpleDateFormat

@Entity(tableName = "LogItem")
data class LogItem(
    var pid: Long,
    var tid: Long,
    var time: Long,
    var level: String,
    var log: String
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long? = null


    override fun toString(): String {
        // Omits the year and uses the default locale and time zone; a new formatter is built on
        // every call.
        val dateFormat = SimpleDateFormat("MM-dd'T'HH:mm:ss.SSS")
        val timeFormated = dateFormat.format(time)
        return buildString {
            // Prints "null" for a row not yet inserted.
            append("$id")
            append(" ")
            append("$timeFormated")
            append(" ")
            append("$pid")
            append(" ")
            append("$tid")
            append(" ")
            append("$level")
            append(" : ")
            append("$log")
            append("\n")
        }
    }
}
