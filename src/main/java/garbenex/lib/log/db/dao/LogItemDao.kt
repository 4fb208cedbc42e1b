/*
 * Room DAO for the LogItem table: three insert overloads, and reads in _id order of all rows or
 * only rows whose log contains a substring, each as a plain list or LiveData.
 */
package garbenex.lib.log.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import garbenex.lib.log.db.entity.LogItem

@Dao
interface LogItemDao {
	@Insert
	fun insert(logItem: LogItem)

	@Insert
	fun insert(logItemList: List<LogItem>)

	@Insert
	fun insert(vararg logItem: LogItem)

	@Query("SELECT * from LogItem ORDER BY _id ASC")
	fun getListAsLiveData(): LiveData<List<LogItem>>

	@Query("SELECT * from LogItem ORDER BY _id ASC")
	fun getList(): List<LogItem>

	/**
	 * The filter is wrapped in % wildcards, so an empty string matches every row, and any % or _
	 * inside it also acts as a wildcard.
	 */
	@Query("SELECT * from LogItem WHERE log LIKE '%' || :filerString || '%' ORDER BY _id ASC")
	fun getList(filerString: String): List<LogItem>

	@Query("SELECT * from LogItem WHERE log LIKE '%' || :filerString || '%' ORDER BY _id ASC")
	fun getListAsLiveData(filerString: String): LiveData<List<LogItem>>

	@Query("DELETE FROM LogItem")
	fun deleteAll()
}
