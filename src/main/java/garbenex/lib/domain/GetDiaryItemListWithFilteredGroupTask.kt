/*
 * Loads diary items with a remote update key, filters them by tag, mood or favorite flag, and lays
 * them out month by month with year and month headers for an expandable list. doTask sets liveData
 * to loading and starts observing the repository source, replacing any source from an earlier
 * call. onListResult passes successes to group on the IO thread, and group posts either the
 * grouped list or a no-data error to the shared liveData. Expanded or collapsed state for each
 * month comes from ExpandedItemRepository. release detaches the current source.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryMonthHeaderItem
import com.miretra.diary.data.db.entity.DiaryYearHeaderItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.mapper.asExpandable

import garbenex.lib.utils.extension.LocalDateUtil
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.extension.getMaxMonthOfYearLocalDate
import garbenex.lib.utils.extension.getMinDayOfMonthLocalDate
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource

import evvevex.lib.recyclerview.IExpandableItem

import org.koin.core.component.inject
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class GetDiaryItemListWithFilteredGroupTask(initValue: EventParams) :
    UseCase<Resource<List<IExpandableItem>>, GetDiaryItemListWithFilteredGroupTask.EventParams>(
        initValue
    ) {
    private val repository: DiaryItemRepository by inject()
    val expandedItemRepository: ExpandedItemRepository by inject()

    /**
     * Shared output returned by every doTask call; written directly for loading and errors, and
     * through postValue from group.
     */
    val liveData: MutableLiveData<Resource<List<IExpandableItem>>> = createLiveData()

    /**
     * Holds the detach action for the source observed by the latest doTask call; it is null before
     * the first call.
     */
    private var removeSourceObserver: (() -> Unit)? = null

    /**
     * updateKey is passed to the repository, and the other fields only affect filtering in group.
     */
    data class EventParams(
        val updateKey: Long,
        val tag: String? = null,
        val mood: String? = null,
        val isFavorite: Boolean = false
    )

    override fun doTask(eventValue: EventParams): LiveData<Resource<List<IExpandableItem>>> {

        /**
         * Loading is set synchronously, so observers see it before any result arrives from the new
         * source.
         */
        val resource = Resource.loading<List<IExpandableItem>>()
        liveData.value = resource

        // Only updateKey goes to the repository. The whole EventParams is handed on with each
        // result. Only the latest call's source stays observed, until release.
        removeSourceObserver?.invoke()
        val source = repository.getListAsLiveDataWithRemote(eventValue.updateKey)
        val observer = Observer<Resource<List<DiaryItem>>> { onListResult(eventValue, it) }
        source.observeForever(observer)
        removeSourceObserver = { source.removeObserver(observer) }

        return liveData
    }

    override fun release() {
        removeSourceObserver?.invoke()
        super.release()
    }

    /**
     * Only success and error change anything; any other state leaves liveData untouched. A
     * success is grouped through onIoThread, while an error is written straight to liveData and
     * keeps only the exception.
     */
    fun onListResult(params: EventParams, resource: Resource<*>) {
        if (resource.isSuccess()) {
            @Suppress("UNCHECKED_CAST")
            onIoThread { group(params, resource as Resource<List<DiaryItem>>) }
        } else if (resource.isError()) {
            liveData.value = Resource.error(resource.exception)
        }
    }

    /**
     * Filters the entries and lays them out newest month first under year and month headers.
     */
    fun group(eventValue: EventParams, resource: Resource<List<DiaryItem>>) {
        // A tag takes precedence over a mood, so a mood is ignored whenever a tag is given.
        // isFavorite narrows results only when true; false never limits the list to non-favorites.
        // The data is assumed non-null for a success.
        val filteredDiaryItems =
            if (eventValue.tag != null) {
                if (eventValue.isFavorite) {
                    resource.data!!.filter {
                        it.tags.contains(eventValue.tag) &&
                                it.isFavorite == eventValue.isFavorite
                    }
                } else {
                    resource.data!!.filter {
                        it.tags.contains(eventValue.tag)
                    }
                }
            } else if (eventValue.mood != null) {
                if (eventValue.isFavorite) {
                    resource.data!!.filter {
                        it.moods.contains(eventValue.mood) &&
                                it.isFavorite == eventValue.isFavorite
                    }
                } else {
                    resource.data!!.filter {
                        it.moods.contains(eventValue.mood)
                    }
                }
            } else if (eventValue.isFavorite) {
                resource.data!!.filter {
                    it.isFavorite == eventValue.isFavorite
                }
            } else {
                resource.data!!
            }

        // An empty result after filtering is reported as an error carrying NoDataException, not as
        // an empty success list.
        if (filteredDiaryItems.isNullOrEmpty()) {
            liveData.postValue(Resource.error(
                NoDataException()))
        } else {
            // The map is keyed by expanded item id, and it is looked up below with the month key
            // in yyyyMM form, so ids are expected to match those keys.
            val expandedItemsMap =
                expandedItemRepository
                    .getList().associate { it.id to it.isExpanded }

            val itemsForDate = filteredDiaryItems.groupBy {
                it.date.formatString("yyyyMM")
            }
            // Each year key groups the yyyyMM month keys that share its first four characters, and
            // it is only used to check whether a year has any entries.
            val itemsForYear = itemsForDate.keys.toList().groupBy {
                it.substring(0, 4)
            }
            // These are simply the first and last elements of the filtered list, in the order the
            // repository returns them.
            val oldestItem = filteredDiaryItems[0]
            val latestItem = filteredDiaryItems[filteredDiaryItems.lastIndex]
            val displayItemList = mutableListOf<IExpandableItem>()
            // The walk starts at today's month, or at the first entry's month if that entry is
            // dated after today.
            val topDate =
                if (oldestItem.date.toEpochDay() > LocalDate.now().toEpochDay()
                ) {
                    oldestItem.date.getMinDayOfMonthLocalDate()
                } else {
                    LocalDate.now().getMinDayOfMonthLocalDate()
                }
            val bottomDate = LocalDate.ofEpochDay(latestItem.date.toEpochDay())
                .getMinDayOfMonthLocalDate()

            // Months are visited from topDate backwards. For example, if monthsBetween returns 3,
            // i takes the values 0, 1, 2 and 3, so four months are visited, and months with no
            // entries add nothing.
            for (i in 0..LocalDateUtil.monthsBetween(
                bottomDate,
                topDate
            )
            ) {
                val localDate = topDate.minusMonths(i)
                val date =
                    localDate.format(DateTimeFormatter.ofPattern("yyyyMM"))
                // The first visited month never gets a year header. Later months get one only when
                // their first day equals getMaxMonthOfYearLocalDate() and the year has entries.
                if (i > 0) {
                    if (localDate.getMinDayOfMonthLocalDate() == localDate.getMaxMonthOfYearLocalDate()) {
                        if (itemsForYear.containsKey(date.substring(0, 4))) {
                            displayItemList.add(
                                DiaryYearHeaderItem(localDate)
                                    .asExpandable()
                            )
                        }
                    }
                }

                val data = itemsForDate[date]
                if (!data.isNullOrEmpty()) {
                    // A month missing from the expanded-state map is shown expanded.
                    val isExpanded =
                        expandedItemsMap[date] ?: true
                    val header =
                        DiaryMonthHeaderItem(
                            data[0].date.getMinDayOfMonthLocalDate(),
                            data.size,
                            0,
                            0
                        ).asExpandable().apply {
                            this.isExpanded = isExpanded
                        }
                    displayItemList.add(header)
                    // Children are always attached to the header, but they go into the flat list
                    // only when it is expanded. The header count is the month's entry total either
                    // way.
                    header.addAll(data.map { it.asExpandable() })
                    if (isExpanded) {
                        displayItemList.addAll(header.childList)
                    }
                }
            }
            liveData.postValue(
                Resource.success(
                    displayItemList
                ))
        }
    }
}
