/*
 * Routes a single-argument callback to one of nineteen handlers chosen by the integer kind fixed
 * at construction, so one class can serve as a click listener, touch handler, LiveData observer or
 * Koin setup block. Each handler casts target, argument and the invocation value to the types it
 * expects, and a mismatch throws ClassCastException when the callback fires. Most kinds forward a
 * captured UI model to a binder's nullable callback. The rest handle touch events, set up Koin,
 * attach sources to a network-bound resource, map fetch errors to error resources, and open a date
 * picker.
 */
package app.ui.callbacks

import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.LiveData

import com.miretra.diary.databinding.AppbarLayoutCustomRecordBinding
import com.miretra.diary.ui.dialog.BottomMenuDialogFragment
import com.miretra.diary.ui.dialog.binder.MenuItemViewBinder
import com.miretra.diary.ui.main.diarylist.binder.DiaryMonthItemViewBinder
import com.miretra.diary.ui.main.diarylist.binder.PictureItemViewBinder
import com.miretra.diary.ui.main.popup.PopupLayout
import com.miretra.diary.ui.main.profile.binder.BannerViewBinder
import com.miretra.diary.ui.main.profile.uiModel.UiBannerModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import com.miretra.diary.ui.moodList.binder.MoodItemViewBinder
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.ui.record.binder.IconItemViewBinder
import com.miretra.diary.ui.record.binder.PictureBlankItemViewBinder
import com.miretra.diary.ui.record.binder.PictureFileThumbnailItemViewBinder
import com.miretra.diary.ui.record.binder.PictureNoItemViewBinder
import com.miretra.diary.ui.record.binder.PicturePhotoUrlThumbnailItemViewBinder
import com.miretra.diary.ui.tagList.binder.TagItemViewBinder
import com.miretra.diary.uiModel.UiDiaryMonthItemModel
import com.miretra.diary.uiModel.UiIconItemModel
import com.miretra.diary.uiModel.UiPictureBlankItemModel
import com.miretra.diary.uiModel.UiPictureFileThumbnailModel
import com.miretra.diary.uiModel.UiPictureItemModel
import com.miretra.diary.uiModel.UiPictureNoItemModel
import com.miretra.diary.uiModel.UiPicturePhotoUrlThumbnailModel
import com.miretra.diary.uiModel.UiTagItemModel
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import garbenex.lib.domain.GetDiaryItemListWithFilteredGroupTask
import garbenex.lib.domain.GetFilteredDiaryItemListTask
import garbenex.lib.network.ApiErrorResponse
import garbenex.lib.network.FirebaseApiErrorResponse
import garbenex.lib.network.FirebaseNetworkBoundResource
import garbenex.lib.network.NetworkBoundResource
import garbenex.lib.utils.internal.NoConnectivityException
import garbenex.lib.utils.internal.UnknownException
import garbenex.lib.utils.resource.Resource

import app.diary.binders.MultiActionListener
import app.resource.lifecycle.LambdaObserver
import app.resource.lifecycle.NetworkResourceUpdater

import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref

import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.mp.KoinPlatformTools

/**
 * Shared callback that runs one of several handlers selected by [kind],
 * using [target] and [argument] as the captured values.
 */
class CallbackDispatcher(
    val target: Any,
    val argument: Any,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * Runs the handler for kind with p1 as the incoming value; p1 is whatever the caller passes,
     * such as a View, a MotionEvent, a loaded value or a KoinApplication.
     */
    override fun invoke(p1: Any?) {

        // Values 0 to 17 select explicit branches, and any other value, negative ones included,
        // falls through to the final photo-URL thumbnail branch.
        when (kind) {
            // For each click branch like this one, p1 must be a View for the cast to pass; the
            // binder's callback receives the captured model, not the view, and nothing happens if
            // that callback is null.
            0 -> {
                val view = p1 as View
                val targetX = target as TagItemViewBinder
                val tagItemModel = argument as UiTagItemModel
                targetX.onClick?.invoke(tagItemModel)
            }

            // Same click pattern as kind 0, forwarding a bottom-menu item model to the menu
            // binder's callback.
            1 -> {
                val view = p1 as View
                val targetX = target as MenuItemViewBinder
                val menuItemModel = argument as BottomMenuDialogFragment.UiMenuItemModel
                targetX.onClick?.invoke(menuItemModel)
            }

            // Here p1 must be a Resource, and argument must be the task's own EventParams captured
            // when the callback was created.
            2 -> {
                // The handling is GetDiaryItemListWithFilteredGroupTask.onListResult.
                (target as GetDiaryItemListWithFilteredGroupTask).onListResult(
                    argument as GetDiaryItemListWithFilteredGroupTask.EventParams,
                    p1 as Resource<*>
                )
            }

            // Same shape as kind 2, but for the task that returns the filtered list without
            // grouping.
            3 -> {
                // The handling is GetFilteredDiaryItemListTask.onListResult.
                (target as GetFilteredDiaryItemListTask).onListResult(
                    argument as GetFilteredDiaryItemListTask.EventParams,
                    p1 as Resource<*>
                )
            }

            // Koin setup block: target carries the log level and argument the module list.
            4 -> {
                val app = p1 as KoinApplication
                val level = target as Level
                val modules = argument as List<Module>
                // The logger is attached before the modules are loaded, so the module load already
                // runs with the chosen logger.
                KoinPlatformTools.defaultLogger(level).also { app.logger(it) }
                app.modules(modules)
            }

            // Click pattern forwarding the captured month item model.
            5 -> {
                val view = p1 as View
                val targetX = target as DiaryMonthItemViewBinder
                val month = argument as UiDiaryMonthItemModel
                targetX.onClick?.invoke(month)
            }

            // Click pattern forwarding the captured picture item model.
            6 -> {
                val view = p1 as View
                val targetX = target as PictureItemViewBinder
                val pictureItem = argument as UiPictureItemModel
                targetX.onClick?.invoke(pictureItem)
            }

            7 -> {
                // Forwards the touch to the pager as a fake drag
                val event = p1 as MotionEvent
                // argument is a shared mutable float that holds the last x position between touch
                // events, so it must be the same instance for every event of one gesture.
                val layout = target as PopupLayout
                val startX = argument as Ref.FloatRef

                // The pager also receives the raw event before the fake drag is applied.
                layout.popupViewPager.onTouchEvent(event)

                // Each move drags by the distance since the previous event. For example, down at
                // x=100 then a move to x=130 drags by 30 and stores 130. Other actions, such as
                // pointer events, are ignored here.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX.element = event.x
                        layout.popupViewPager.beginFakeDrag()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        layout.popupViewPager.fakeDragBy(event.x - startX.element)
                        startX.element = event.x
                    }
                    // Cancel and up are handled the same way: apply the last offset, end the drag,
                    // and reset the stored x to 0.
                    MotionEvent.ACTION_CANCEL -> {
                        layout.popupViewPager.fakeDragBy(event.x - startX.element)
                        layout.popupViewPager.endFakeDrag()
                        startX.element = 0f
                    }
                    MotionEvent.ACTION_UP -> {
                        layout.popupViewPager.fakeDragBy(event.x - startX.element)
                        layout.popupViewPager.endFakeDrag()
                        startX.element = 0f
                    }
                }
            }

            // Maps a Firebase fetch error to an error Resource that carries p1 as its data.
            8 -> {
                val result = argument as FirebaseNetworkBoundResource<Any?, Any?>
                val errorResponse = target as FirebaseApiErrorResponse<*>

                // Connectivity and timeout errors are replaced by fresh exceptions of the same
                // type, so the original instance and its message are not kept.
                if (errorResponse.error is NoConnectivityException) {
                    result.setResultIfChanged(
                        Resource.error(
                            NoConnectivityException(),
                            p1
                        )
                    )
                } else if (errorResponse.error is SocketTimeoutException) {
                    result.setResultIfChanged(
                        Resource.error(
                            SocketTimeoutException(),
                            p1
                        )
                    )
                } else {
                    // Any other error is wrapped as the cause of a plain Exception, unlike kind
                    // 10, which discards it.
                    result.setResultIfChanged(
                        Resource.error(
                            Exception(errorResponse.error),
                            p1
                        )
                    )
                }
            }

            // Runs when the database source first emits. p1 is the loaded value, and shouldFetch
            // decides from it whether to start a network call.
            9 -> {
                val resource = target as NetworkBoundResource<Any?, Any?>
                val dbSource = argument as LiveData<Any?>
                // The database source is detached first so it can be attached again below with a
                // different updater.
                resource.result.removeSource(dbSource)
                val shouldFetch = resource.shouldFetch(p1)
                val mediator = resource.result
                // When fetching, the database source is re-attached with updater mode 1 and the
                // API response is observed through a listener that also holds the database source;
                // otherwise only mode 0 is attached.
                if (shouldFetch) {
                    val apiResponse = resource.createCall()
                    val updater = NetworkResourceUpdater(resource, 1)
                    mediator.addSource(dbSource, updater)
                    val listener = MultiActionListener(resource, 1, apiResponse, dbSource)
                    mediator.addSource(apiResponse, LambdaObserver(listener))
                } else {
                    val updater = NetworkResourceUpdater(resource, 0)
                    mediator.addSource(dbSource, updater)
                }
            }

            // Same error mapping as kind 8, but for the non-Firebase resource.
            10 -> {
                val result = argument as NetworkBoundResource<Any?, Any?>
                val apiResponse = target as ApiErrorResponse<*>

                if (apiResponse.error is NoConnectivityException) {
                    result.setResultIfChanged(
                        Resource.error(
                            NoConnectivityException(),
                            p1
                        )
                    )
                } else if (apiResponse.error is SocketTimeoutException) {
                    result.setResultIfChanged(
                        Resource.error(
                            SocketTimeoutException(),
                            p1
                        )
                    )
                } else {
                    // Errors other than connectivity and timeout become an UnknownException, so
                    // the original error is not passed on.
                    result.setResultIfChanged(
                        Resource.error(
                            UnknownException(),
                            p1
                        )
                    )
                }
            }

            // Click pattern forwarding the captured banner model.
            11 -> {
                val view = p1 as View
                val targetX = target as BannerViewBinder
                val bannerModel = argument as UiBannerModel
                targetX.onClick?.invoke(bannerModel)
            }

            // Click pattern forwarding the captured profile mood item model.
            12 -> {
                val view = p1 as View
                val targetX = target as MoodItemViewBinder
                val moodItemModel = argument as UiProfileMoodItemModel
                targetX.onClick?.invoke(moodItemModel)
            }

            // Opens a date picker preset to the fragment's current date; argument is the app bar
            // binding that the date-set listener receives.
            13 -> {
                val view = p1 as View
                val targetX = target as RecordDiaryFragment
                val binding = argument as AppbarLayoutCustomRecordBinding
                val value = targetX.date
                // With no date set, the click does nothing.
                if (value != null) {
                    // The picker takes a zero-based month, so monthValue is reduced by one; for
                    // example, March (3) is passed as 2.
                    DatePickerDialog.newInstance(
                        RecordDateSetListener(
                            targetX,
                            binding
                        ),
                        value.year,
                        value.monthValue - 1,
                        value.dayOfMonth
                    )
                        .show(targetX.childFragmentManager, "dialog")
                }
            }

            // Unlike the click branches, this calls the binder's checked-change callback with the
            // captured icon item.
            14 -> {
                val view = p1 as View
                val targetX = target as IconItemViewBinder
                val iconItem = argument as UiIconItemModel
                targetX.onCheckedChange?.invoke(iconItem)
            }

            // Click pattern forwarding the captured blank picture slot model.
            15 -> {
                val view = p1 as View
                val targetX = target as PictureBlankItemViewBinder
                val pictureBlankItem = argument as UiPictureBlankItemModel
                targetX.onClick?.invoke(pictureBlankItem)
            }

            // Calls the binder's delete callback, not a click callback, for a file-based
            // thumbnail.
            16 -> {
                val view = p1 as View
                val targetX = target as PictureFileThumbnailItemViewBinder
                val thumbnail = argument as UiPictureFileThumbnailModel
                targetX.onClickDelete?.invoke(thumbnail)
            }

            // Click pattern forwarding the captured no-picture item model.
            17 -> {
                val view = p1 as View
                val targetX = target as PictureNoItemViewBinder
                val pictureNoItem = argument as UiPictureNoItemModel
                targetX.onClick?.invoke(pictureNoItem)
            }

            else -> {
                // Delete handler for a photo-URL thumbnail, also reached by any kind outside 0 to
                // 17.
                val view = p1 as View
                val targetX = target as PicturePhotoUrlThumbnailItemViewBinder
                val thumbnail = argument as UiPicturePhotoUrlThumbnailModel
                targetX.onClickDelete?.invoke(thumbnail)
            }
        }
    }
}
