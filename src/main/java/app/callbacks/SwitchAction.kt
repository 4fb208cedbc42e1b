/*
 * Packs many small deferred jobs into one callable: each instance captures two untyped values plus
 * a case number, and invoke casts those values to the types that case expects and runs the
 * matching work. Most cases drive domain tasks: they read or write repositories and then post a
 * Resource to the task's LiveData. Other cases create dependency-injection instances, react to
 * dialog or fragment events, or save a network response and schedule a database reload on the UI
 * thread. The caller must pair caseId with argument and extra of the exact expected types, because
 * a mismatch fails with ClassCastException when invoke runs, not when the object is built.
 */
package app.callbacks

import app.auth.reauth.NudgeDialogAction
import app.diary.recordui.RecordDiaryObserver
import app.resource.lifecycle.LoadFromDbAction
import app.resource.lifecycle.LoadFromDbTask
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DispatchingObserver
import com.miretra.diary.R
import com.miretra.diary.data.db.converter.LocalDateTimeConverter
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryMonthHeaderItem
import com.miretra.diary.data.db.entity.DiaryYearHeaderItem
import com.miretra.diary.data.db.entity.ExpandableItem
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.dialog.NormalDialogFragment
import com.miretra.diary.ui.dialog.NudgeDialogFragment
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.ui.settings.SettingFragment
import com.miretra.diary.uiModel.UiPictureFileThumbnailModel
import com.miretra.diary.uiModel.UiPicturePhotoUrlThumbnailModel
import com.miretra.diary.util.NotificationUtil
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import garbenex.lib.domain.AddDiaryItemTask
import garbenex.lib.domain.DecreaseTagItemByIdTask
import garbenex.lib.domain.DeleteDiaryItemByIdTask
import garbenex.lib.domain.DeleteTagItemByTagNameTask
import garbenex.lib.domain.GetDiaryItemListWithHeaderTask
import garbenex.lib.domain.GetItemSummaryListTask
import garbenex.lib.domain.IncreaseTagItemTask
import garbenex.lib.domain.SetExpandedItemTask
import garbenex.lib.domain.UpdateDiaryItemFavorite
import garbenex.lib.domain.UpdateDiaryItemImagesTask
import garbenex.lib.domain.UpdateDiaryItemWorkIdTask
import garbenex.lib.domain.UpdateDiffTagItemTask
import garbenex.lib.getProviderName
import garbenex.lib.log.logger.L
import garbenex.lib.network.ApiSuccessResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.network.FirebaseNetworkBoundResource
import garbenex.lib.network.NetworkBoundResource
import garbenex.lib.utils.extension.AppUtil
import garbenex.lib.utils.extension.LocalDateUtil
import garbenex.lib.utils.extension.maxMonthOfYearLocalDate
import garbenex.lib.utils.extension.minDayOfMonthLocalDate
import garbenex.lib.utils.extension.observeOnce
import garbenex.lib.utils.internal.GooglePlayServiceUpdateNeededException
import garbenex.lib.utils.internal.NoDataException
import garbenex.lib.utils.resource.Resource
import garbenex.lib.utils.util.IntervalEvent
import org.koin.core.instance.ResolutionContext
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Deferred action whose behaviour is selected by [caseId]; [argument] and [extra]
 * carry the captured values the selected action works on.
 */
class SwitchAction(
        @JvmField val argument: Any?,
        @JvmField val extra: Any?,
        @JvmField val caseId: Int
) : () -> Unit {
    /**
     * Runs the job chosen by caseId once per call. Unchecked casts are suppressed because generic
     * types such as Pair<List<DiaryItem>, List<DiaryItem>> cannot be verified at runtime, so a
     * wrong element type surfaces only later, when the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any caseId without its own branch, including 1, falls through to the else branch, which
        // treats argument as a SettingFragment and extra as a CustomNormalDialogFragment.
        when (caseId) {
            0 -> {
                val throwable = argument as Throwable
                val dialog = extra as NormalDialogFragment
                // Only GooglePlayServiceUpdateNeededException sends the user to the store page of
                // Google Play services; every other throwable opens that package's app details
                // screen instead. Both paths need the dialog to be attached, since requireContext
                // throws otherwise.
                if ((throwable is GooglePlayServiceUpdateNeededException)) {
                    AppUtil.goToMarket(dialog.requireContext(), "com.google.android.gms")
                } else {
                    AppUtil.goAppDetails(dialog.requireContext(), "com.google.android.gms")
                }
                Unit
            }
            2 -> {
                // The roles of argument and extra are fixed per case but not consistent across
                // cases: here the factory comes first, while cases such as 9 and 11 put the task
                // in extra.
                val factory = argument as ScopedInstanceFactory<Any?>
                val context = extra as ResolutionContext
                // create the instance once per scope
                if (!factory.isCreated(context)) {
                    factory.b.put(context.scope.id, factory.create(context))
                }
                Unit
            }
            3 -> {
                val factory = argument as SingleInstanceFactory<Any?>
                val context = extra as ResolutionContext
                // create the single instance once
                if (!factory.isCreated(context)) {
                    factory.b = factory.create(context)
                }
                Unit
            }
            4 -> {
                val task = argument as AddDiaryItemTask
                val item = extra as DiaryItem
                // Acts as an upsert keyed on item.id: an existing row is updated but keeps its
                // stored createdTime, so an edit never resets the creation time, while an unknown
                // id leads to an insert.
                val savedItem = task.diaryItemRepository.getById(item.id)
                if (savedItem != null) {
                    item.createdTime = savedItem.createdTime
                    task.diaryItemRepository.update(item)
                } else {
                    // New items flagged as uploading go through insertInLocal rather than insert.
                    if (item.isUploading)
                        task.diaryItemRepository.insertInLocal(item)
                    else
                        task.diaryItemRepository.insert(item)
                }
                // The last-modified setting is taken from the saved item's modifiedTime in both
                // paths, converted to a Long by LocalDateTimeConverter, and success is posted only
                // after the write and the setting update return.
                task.appSettingProvider.diaryItemLastModifiedTime =
                    LocalDateTimeConverter.localDateTimeToLong(
                        item.modifiedTime
                    )
                task.result.postValue(Resource.success(Unit))
                Unit
            }
            5 -> {
                val task = argument as DecreaseTagItemByIdTask
                val param = extra as DecreaseTagItemByIdTask.EventParam
                // All the work is delegated to the task; this branch only supplies the captured
                // parameter.
                task.decrease(param)
                Unit
            }
            6 -> {
                val task = argument as DeleteDiaryItemByIdTask
                val param = extra as DeleteDiaryItemByIdTask.EventParam
                task.delete(param)
                Unit
            }
            7 -> {
                val task = argument as DeleteTagItemByTagNameTask
                val tagName = extra as String
                // Passes the task's own repository and result LiveData back into its method, so
                // the deletion outcome is reported through task.resultLiveData.
                task.callDeleteTagItemByTagName(task.tagItemRepository, tagName, task.resultLiveData)
                Unit
            }
            9 -> {
                val pair = argument as Pair<List<DiaryItem>, List<DiaryItem>>
                val task = extra as GetItemSummaryListTask

                // The result list mixes types: up to three DiaryItem entries from topMoods come
                // first, followed by up to three Pair<String, Int> mood counts, so consumers must
                // tell elements apart by position or by type.
                val list: ArrayList<Any> = ArrayList()
                val topMoods = pair.first
                val items = pair.second
                val listSize = items.size
                // listSize counts all items and favoriteListSize only those with isFavorite set;
                // both come from pair.second, not from topMoods.
                val favoriteListSize = items.filter {
                    it.isFavorite
                }.size
                val moodHashMap = HashMap<String, Int>()
                val moods = ArrayList<String>()
                for (diaryItem in items) {
                    moods.addAll(diaryItem.moods)
                }
                // Counts every mood occurrence across all items, so a mood repeated inside one
                // item counts twice; for moods happy, sad, happy the map ends as happy=2, sad=1.
                for (mood in moods) {
                    L.d("mood : $mood")
                    val moodCount = (moodHashMap[mood] ?: 0) + 1
                    moodHashMap[mood] = moodCount
                }
                // topMoods is reordered newest modifiedTime first before taking three, so its
                // incoming order does not matter.
                list.addAll(topMoods.sortedWith(compareByDescending { it.modifiedTime }).take(3))
                // Ties between equal counts keep HashMap iteration order, which is not defined, so
                // which tied mood reaches the top three can vary.
                list.addAll(
                    moodHashMap.toList()
                        .sortedWith(compareByDescending { it.second }).take(3)
                )
                task.liveData.postValue(
                    Resource.success(
                        GetItemSummaryListTask.ResultParams(
                            list,
                            listSize,
                            favoriteListSize
                        )
                    )
                )
                Unit
            }
            8 -> {
                val resource = argument as Resource<List<DiaryItem>>
                val task = extra as GetDiaryItemListWithHeaderTask
                // data is asserted non-null, so a Resource without data throws here; an empty list
                // instead posts an error carrying NoDataException.
                val items = resource.data!!
                if (items.isNotEmpty()) {
                    // Groups items by a year-and-month key, keeping each group in the incoming
                    // list order; two items from different days of one month share one key and one
                    // list.
                    val monthHeaderMaps: HashMap<String, MutableList<DiaryItem>> = HashMap()
                    items.forEach {
                        val format = it.date.format(DateTimeFormatter.ofPattern("yyyyMM"))
                        if (!monthHeaderMaps.containsKey(format)) {
                            monthHeaderMaps[format] = ArrayList()
                        }
                        monthHeaderMaps[format]!!.add(it)
                    }
                    // Maps each four-character year prefix to the month keys seen in that year;
                    // later only the presence of a key is read, to decide whether a year header is
                    // emitted.
                    val monthForYearHeaderMaps: HashMap<String, MutableList<String>> = HashMap()
                    monthHeaderMaps.keys.toList().forEach {
                        val yearKey = it.substring(0, 4)
                        if (!monthForYearHeaderMaps.containsKey(yearKey)) {
                            monthForYearHeaderMaps[yearKey] = ArrayList()
                        }
                        monthForYearHeaderMaps[yearKey]!!.add(it)
                    }

                    // The first element supplies the upper bound and the last element the lower
                    // bound, so the walk covers every item only when the list runs from newest to
                    // oldest date.
                    val lastDate = items[0].date
                    val firstDate = items[items.lastIndex].date
                    val sortList: ArrayList<Any> = ArrayList()
                    // The walk starts from the current month unless the first item is dated after
                    // today, in which case it starts from that item's month value.
                    val startDate =
                        if (lastDate.toEpochDay() > LocalDate.now().toEpochDay()) {
                            lastDate.minDayOfMonthLocalDate
                        } else {
                            LocalDate.now().minDayOfMonthLocalDate
                        }
                    val endDate =
                        LocalDate.ofEpochDay(firstDate.toEpochDay())
                            .minDayOfMonthLocalDate
                    // Steps backward one month per iteration from startDate, for the inclusive
                    // range 0..LocalDateUtil.monthsBetween(endDate, startDate); months without
                    // items add nothing.
                    for (i in 0L..LocalDateUtil.monthsBetween(endDate, startDate)) {
                        val nowDate = startDate.minusMonths(i)
                        val month = nowDate.format(DateTimeFormatter.ofPattern("yyyyMM"))
                        // The first month never gets a year header; a later month gets one only
                        // when the two extension values of nowDate are equal and that year has at
                        // least one month with items.
                        if (i > 0) {
                            if (nowDate.minDayOfMonthLocalDate == nowDate.maxMonthOfYearLocalDate) {
                                val yearKey = month.substring(0, 4)
                                if (monthForYearHeaderMaps.containsKey(yearKey)) {
                                    sortList.add(DiaryYearHeaderItem(nowDate))
                                }
                            }
                        }
                        // Each month with items adds a DiaryMonthHeaderItem, built from the first
                        // item's date with the group size as its count, followed by that month's
                        // items in grouped order.
                        monthHeaderMaps[month]?.let {
                            val gDate = it[0].date
                            sortList.add(
                                DiaryMonthHeaderItem(
                                    gDate.minDayOfMonthLocalDate,
                                    it.size,
                                    0,
                                    0
                                )
                            )
                            sortList.addAll(it)
                        }
                    }
                    task.liveData.postValue(Resource.success(sortList))
                } else {
                    task.liveData.postValue(Resource.error(NoDataException()))
                }
                Unit
            }
            10 -> {
                val task = argument as IncreaseTagItemTask
                val tags = extra as List<String>
                // Success is posted after increaseTagItem returns; an exception from the
                // repository escapes invoke, and then no result is posted.
                task.repository.increaseTagItem(tags)
                task.result.postValue(Resource.success(Unit))
                Unit
            }
            11 -> {
                val item = argument as ExpandableItem
                val task = extra as SetExpandedItemTask
                // Toggles persistence: a currently expanded item is deleted from the repository, a
                // collapsed one is inserted, and success is posted either way.
                if (item.isExpanded) {
                    task.expandedItemRepository.delete(item)
                } else {
                    task.expandedItemRepository.insert(item)
                }
                task.liveData.postValue(Resource.success(Unit))
                Unit
            }
            12 -> {
                val task = argument as UpdateDiaryItemFavorite
                val param = extra as UpdateDiaryItemFavorite.EventParam
                task.update(param)
                Unit
            }
            13 -> {
                val task = argument as UpdateDiaryItemImagesTask
                val param = extra as UpdateDiaryItemImagesTask.EventParam
                // Passes id, image URLs and modify date straight to the repository; success is
                // posted as soon as the call returns.
                task.diaryItemRepository.updateImages(param.id, param.imagesUrl, param.modifyDate)
                task.result.postValue(Resource.success(Unit))
                Unit
            }
            14 -> {
                val task = argument as UpdateDiaryItemWorkIdTask
                val param = extra as UpdateDiaryItemWorkIdTask.EventParam
                task.diaryItemRepository.updateWorkId(param.id, param.workId)
                task.result.postValue(Resource.success(Unit))
                Unit
            }
            15 -> {
                val task = argument as UpdateDiffTagItemTask
                val param = extra as UpdateDiffTagItemTask.EventParam
                val item = task.diaryItemRepository.getById(param.id)
                if (item != null) {
                    // Computes the tag difference by removing one matching occurrence at a time,
                    // so tags dropped from the stored item are decreased and newly added tags are
                    // increased. For stored a, b and new b, c, the decrease gets a and the
                    // increase gets c, while the unchanged b touches neither.
                    val unMatchTags = item.tags.toMutableList()
                    param.tags.forEach {
                        unMatchTags.remove(it)
                    }
                    val addTags = param.tags.toMutableList()
                    task.tagItemRepository.decreaseTagItem(unMatchTags)
                    item.tags.forEach {
                        addTags.remove(it)
                    }
                    task.tagItemRepository.increaseTagItem(addTags)
                }
                // Success is posted even when no item exists for param.id, and in that case no tag
                // counters change.
                task.result.postValue(Resource.success(Unit))
                Unit
            }
            16 -> {
                val resource = argument as FirebaseNetworkBoundResource<DiaryItem, List<DiaryItem>>
                val response = extra as FirebaseApiSuccessResponse<List<DiaryItem>>
                // The response is processed and saved on the current thread; a null payload skips
                // the save, but the database reload is still scheduled.
                val messagePayload = resource.processResponse(response)
                messagePayload?.let {
                    resource.saveCallResult(it)
                }
                val loadAction = LoadFromDbAction(
                    resource,
                    1
                )
                // The reload is handed to appExecutors.onUiThread only after saveCallResult has
                // returned, so it is always queued after the save.
                resource.appExecutors.onUiThread(loadAction)
                Unit
            }
            17 -> {
                val resource = argument as NetworkBoundResource<DiaryItem, List<DiaryItem>>
                val response = extra as ApiSuccessResponse<List<DiaryItem>>
                val messagePayload = resource.processResponse(response)
                messagePayload?.let {
                    resource.saveCallResult(it)
                }
                // Same flow as case 16 for the non-Firebase resource, with LoadFromDbTask in place
                // of LoadFromDbAction.
                val loadTask = LoadFromDbTask(
                    resource,
                    1
                )
                resource.appExecutors.onUiThread(loadTask)
                Unit
            }
            18 -> {
                val fragment = argument as RecordDiaryFragment
                val diaryItem = extra as DiaryItem
                // Hands the saved item back to the fragment that captured it.
                fragment.afterSave(diaryItem)
                Unit
            }
            else -> {
                (argument as SettingFragment).logOut(extra as CustomNormalDialogFragment)
                Unit
            }
        }
    }
}
