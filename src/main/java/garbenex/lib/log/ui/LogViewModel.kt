/*
 * Turns the stored log into a filtered list for the screen. A level string and a search message
 * are held in LiveData, and a change to either, or to the DAO's full list, calls a
 * LogViewModelTask that targets logListLiveData. Level changes reach it directly, message changes
 * only through the debounced stream, and every change to the DAO list calls it with an empty
 * string. All of these observers are attached with observeForever in init, and the DAO observer is
 * detached in onCleared.
 */
package garbenex.lib.log.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import garbenex.lib.log.db.dao.LogItemDao
import garbenex.lib.log.db.entity.LogItem
import garbenex.lib.log.ui.setting.LogSettingProvider
import garbenex.lib.utils.extension.debounce
import java.util.concurrent.Executor
import log.ui.listeners.FunctionDelegateObserver
import log.ui.listeners.LogViewModelTask

class LogViewModel(
  androidApplication: Application,
  settingProvider: LogSettingProvider,
  val logItemDao: LogItemDao,
  val executor: Executor
) : AndroidViewModel(androidApplication) {

  val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()
  val isLoadingLiveData: LiveData<Boolean> = mutableLoading
  private val filterLevelLiveData: MutableLiveData<String>
  private val filterMessageLiveData: MutableLiveData<String>
  private val allLogLiveData: LiveData<List<LogItem>>?
  private val allLogObserver: Observer<List<LogItem>>
  private val logListLiveData: MediatorLiveData<List<LogItem>>

  init {
    this.allLogLiveData = logItemDao.getListAsLiveData()
    // The value is seeded from the saved setting before observing, so the level observer fires at
    // once with that value.
    this.filterLevelLiveData = MutableLiveData<String>().apply {
      value = settingProvider.logFilterLevel
    }
    this.filterMessageLiveData = MutableLiveData<String>().apply {
      value = ""
    }

    this.logListLiveData = MediatorLiveData()
    // reloads the list filtered by the current level and message in the background (LogListLoadRunnable, kind 22)
    val reload = LogViewModelTask(this, logListLiveData, 0)
    filterLevelLiveData.observeForever { reload(it) }
    // 수정시 debounce 적용
    val message = filterMessageLiveData.debounce(700)
    message.observeForever { reload(it) }

    this.allLogObserver = FunctionDelegateObserver { reload("") }
    val value = allLogLiveData
    value?.observeForever(allLogObserver)
  }

  fun getFilterLevelLiveData(): LiveData<String> = filterLevelLiveData
  fun getFilterMessageLiveData(): LiveData<String> = filterMessageLiveData
  /**
   * The DAO query runs on the calling thread, and the result keeps items whose level appears in
   * level. For example, "WE" keeps W and E items and "" keeps all of them. The return value is
   * List.toString(): the items inside brackets, separated by commas.
   */
  fun getLog(level: String, filerString: String): String {
    return logItemDao.getList(filerString)
        .filter {
          level.isEmpty() || level.contains(it.level)
        }.toString()
  }

  fun getLogListLiveData(): LiveData<List<LogItem>> {
    return logListLiveData
  }

  fun setFilterLevel(level: String) = filterLevelLiveData.setValue(level)
  fun setFilterMessage(message: String) = filterMessageLiveData.setValue(message)

  /**
   * Returns at once; the delete runs on the injected executor.
   */
  fun removeLogAll() = executor.execute { logItemDao.deleteAll() }

  /**
   * The DAO observer is removed before the ViewModel is cleared, so the DAO LiveData no longer
   * holds this instance.
   */
  override fun onCleared() {
    val allLogObserver = this.allLogObserver
    if (allLogObserver != null) {
      allLogLiveData?.removeObserver(allLogObserver)
    }
    super.onCleared()
  }
}
