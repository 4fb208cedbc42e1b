/*
 * A single callback type serves several HomeFragment click and selection events, and the
 * constructor's kind decides what invoke does with its argument. Kinds 0 and 1 expect the clicked
 * View. Kind 0 switches the view pager between pages 0 and 1, and kind 1 opens a wheel date picker
 * whose changes go to DatePickerChangeListener. Kinds 2, 4, 5 and 6 pass a UiDiaryItemModel to one
 * of the fragment's nullable callbacks. Kind 3, or any other value, stores a LocalDate as the
 * selected date and shows it in the app bar.
 */
package l2

import android.view.View
import com.miretra.diary.ui.dialog.WheelDatePickerDialog
import com.miretra.diary.ui.main.home.HomeFragment
import com.miretra.diary.uiModel.UiDiaryItemModel
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Click and selection callbacks of [HomeFragment]; [kind] selects which one this instance handles.
 */
class HomeFragmentClickHandler(
    val fragment: HomeFragment,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Each branch's cast throws ClassCastException when value has a different type, including
     * null.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                value as View
                // Toggle between the diary list page (0) and the calendar page (1)
                if (fragment.binding.viewPager.currentItem == 0) {
                    fragment.diaryListFragment?.stopScroll()
                    // The calendar receives the selected date before its page becomes visible.
                    fragment.calendarFragment?.setLocalDate(fragment.selectedDate)
                    fragment.binding.viewPager.setCurrentItem(1, true)
                } else {
                    fragment.diaryListFragment?.setLocalDate()
                    fragment.binding.viewPager.setCurrentItem(0, true)
                }
            }
            1 -> {
                value as View
                // Falls back to today when no date has been selected yet.
                val selectedDate = fragment.selectedDate ?: LocalDate.now()
                val dialog = WheelDatePickerDialog.newInstance(selectedDate)
                dialog.setDateChangedListener(DatePickerChangeListener(fragment))
                dialog.show(fragment.childFragmentManager, "dialog")
            }
            2 -> {
                val model = value as UiDiaryItemModel
                fragment.onSelected?.invoke(model)
            }
            3 -> {
                val localDate = value as LocalDate
                fragment.selectedDate = localDate
                // The pattern gives a four-digit year, a dot and a space, then a two-digit month.
                fragment.bindingAppBarLayoutCustomDiaryList.currentDayTextView.text =
                    localDate.format(DateTimeFormatter.ofPattern("yyyy. MM"))
            }
            4 -> {
                val model = value as UiDiaryItemModel
                fragment.onOptionClick?.invoke(model)
            }
            5 -> {
                val model = value as UiDiaryItemModel
                fragment.onClickCloseButtonOnUploading?.invoke(model)
            }
            6 -> {
                val model = value as UiDiaryItemModel
                fragment.onSelected?.invoke(model)
            }
            else -> {
                val localDate = value as LocalDate
                fragment.selectedDate = localDate
                fragment.bindingAppBarLayoutCustomDiaryList.currentDayTextView.text =
                    localDate.format(DateTimeFormatter.ofPattern("yyyy. MM"))
            }
        }
    }
}
