package app.account

import garbenex.lib.domain.GetDiaryItemListDbPagingTask
import garbenex.lib.utils.resource.Resource

/** Mode 0 publishes an error result; any other mode publishes loading when the flag is set. */
class DiaryPagingStateUpdater(
        private val task: GetDiaryItemListDbPagingTask,
        private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        if (mode == 0) {
            // In mode 0 a non-Exception argument fails this cast.
            task.resultLiveData.value = Resource.error(p1 as Exception)
        } else {
            // False publishes nothing; the previous value stays.
            if (p1 as Boolean) task.resultLiveData.value = Resource.loading()
        }
    }
}
