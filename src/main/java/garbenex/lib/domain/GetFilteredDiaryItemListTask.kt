/*
 * Turns the repository's diary list into a filtered, year-grouped list of expandable rows and
 * publishes it through one MutableLiveData. doTask marks the output as loading, subscribes to the
 * repository source for the given updateKey and keeps a remover, so a later doTask or release
 * detaches it. Each successful emission goes through onListResult to group, run inside onIoThread.
 * group filters by tag, mood or favorite, then walks the years downward from topDate, adding each
 * year's entries and a header row for every year except the first. Errors pass straight through as
 * Resource.error.
 */
package garbenex.lib.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryYearHeaderItem
import com.miretra.diary.data.repository.diary.DiaryItemRepository
import com.miretra.diary.data.repository.expanded.ExpandedItemRepository
import com.miretra.diary.data.repository.mapper.asExpandable
import garbenex.lib.utils.extension.LocalDateUtil
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.extension.getMinDayOfYearLocalDate
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource
import evvevex.lib.recyclerview.IExpandableItem
import org.koin.core.component.inject
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class GetFilteredDiaryItemListTask(initValue: EventParams) : UseCase<Resource<List<IExpandableItem>>, GetFilteredDiaryItemListTask.EventParams>(initValue) {

    /**
     * updateKey only reaches the repository call; tag, mood and isFavorite pick the filter in
     * group.
     */
    data class EventParams(val updateKey: Long, val tag: String? = null, val mood: String? = null, val isFavorite: Boolean = false)

    private val diaryItemRepository: DiaryItemRepository by inject()

    val expandedItemRepository: ExpandedItemRepository by inject()

    // Task에서는 기본적으로 liveData 출력
    val liveData: MutableLiveData<Resource<List<IExpandableItem>>> = createLiveData()

    /**
     * Set by each doTask and null before the first one.
     */
    private var removeSourceObserver: (() -> Unit)? = null

    /**
     * Emits loading first, then filters and groups every successful repository emission by
     * year; an error keeps only the exception.
     */
    override fun doTask(eventValue: EventParams): LiveData<Resource<List<IExpandableItem>>> {
        liveData.value = Resource.loading()
        // Only the latest call's source stays observed, until release.
        removeSourceObserver?.invoke()
        val source = diaryItemRepository.getListAsLiveDataWithRemote(eventValue.updateKey)
        val observer = Observer<Resource<List<DiaryItem>>> { onListResult(eventValue, it) }
        // observeForever ties the subscription to no lifecycle, so it lasts until the stored
        // remover runs.
        source.observeForever(observer)
        removeSourceObserver = { source.removeObserver(observer) }
        return liveData
    }

    override fun release() {
        removeSourceObserver?.invoke()
        super.release()
    }

    /**
     * Resources that are neither success nor error leave liveData as it is, so the loading value
     * set in doTask stays until a result arrives.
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
     * Tag wins over mood; isFavorite narrows the list only when true. The entries follow as a
     * flat list under a header for each year after the first.
     */
    fun group(eventValue: EventParams, resource: Resource<List<DiaryItem>>) {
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

        // An empty filter result is reported as NoDataException rather than as an empty success.
        // postValue is used because group runs inside onIoThread.
        if (filteredDiaryItems.isNullOrEmpty()) {
            liveData.postValue(Resource.error(
                NoDataException()))
        } else {
            val expandedItemsMap =
                expandedItemRepository
                    .getList().associate { it.id to it.isExpanded }

            // Keys are four-digit year strings, the same form the loop builds with the yyyy
            // pattern, so lookups match.
            val itemsForDate = filteredDiaryItems.groupBy {
                it.date.formatString("yyyy")
            }
            val oldestItem = filteredDiaryItems[0]
            val latestItem = filteredDiaryItems[filteredDiaryItems.lastIndex]
            val displayItemList = mutableListOf<IExpandableItem>()
            // If the first item's date lies after today, topDate is the first day of that item's
            // year; otherwise it is the first day of the current year. bottomDate is the first day
            // of the last item's year. For example, with topDate in year Y and yearsBetween
            // returning 2, i runs 0, 1, 2 over Y, Y-1 and Y-2.
            val topDate =
                if (oldestItem.date.toEpochDay() > LocalDate.now().toEpochDay()
                ) {
                    oldestItem.date.getMinDayOfYearLocalDate()
                } else {
                    LocalDate.now().getMinDayOfYearLocalDate()
                }
            val bottomDate = LocalDate.ofEpochDay(latestItem.date.toEpochDay())
                .getMinDayOfYearLocalDate()

            // Entries whose year lies outside the range from topDate down to bottomDate are never
            // added.
            for (i in 0..LocalDateUtil.yearsBetween(
                bottomDate,
                topDate
            )
            ) {
                val localDate = topDate.minusYears(i)
                val date =
                    localDate.format(DateTimeFormatter.ofPattern("yyyy"))
                // The topmost year, where i == 0, never gets a header. A year with no entries gets
                // neither a header nor rows.
                if (i > 0) {
                    if (itemsForDate.containsKey(date.substring(0, 4))) {
                        displayItemList.add(
                            DiaryYearHeaderItem(localDate)
                                .asExpandable()
                        )
                    }
                }

                val data = itemsForDate[date]
                if (!data.isNullOrEmpty()) {
                    displayItemList.addAll(data.map { it.asExpandable() })
                }
            }
            liveData.postValue(
                Resource.success(
                    displayItemList
                ))
        }
    }

}
