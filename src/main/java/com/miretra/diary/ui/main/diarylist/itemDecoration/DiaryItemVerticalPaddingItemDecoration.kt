/*
 * Sets the spacing around each row of a RecyclerView list. Every row gets top padding, and the
 * last row also gets bottom padding. Side padding depends on the row's data, which is fetched from
 * the adapter: month rows (either of two month model types) get the base amount, and all other
 * rows get twice that. A view with no adapter position gets only top padding.
 */
package com.miretra.diary.ui.main.diarylist.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryMonthItemExpandableModel
import com.miretra.diary.uiModel.UiDiaryMonthItemModel
import garbenex.lib.log.logger.L
import evvevex.lib.recyclerview.ViewAdapter

class DiaryItemVerticalPaddingItemDecoration(
    private val paddingStartEndSize: Int,
    private val paddingTopBottomSize: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val currentPosition = parent.getChildAdapterPosition(view)

        L.d("currentPosition : $currentPosition")

        val defaultPaddingHorizontal = paddingStartEndSize
        val defaultPaddingVertical = paddingTopBottomSize

        if (currentPosition != RecyclerView.NO_POSITION) {
            // An adapter must be attached here. With 5 items, lastPosition is 4.
            val lastPosition = parent.adapter?.itemCount!! - 1

            var paddingHorizontal: Int

            // The adapter must be a ViewAdapter, or this cast throws.
            val any = (parent.adapter as ViewAdapter).getData<Any>(currentPosition)

            val isMonth = if (any is UiDiaryMonthItemModel)
                true
            else any is UiDiaryMonthItemExpandableModel

            // month items get single horizontal padding, all other items double
            if (isMonth)
                paddingHorizontal = defaultPaddingHorizontal
            else
                paddingHorizontal = defaultPaddingHorizontal * 2

            // With a single item, position 0 is also lastPosition, but the first branch wins, so
            // that item gets top padding and no bottom padding.
            when (currentPosition) {
                0 -> {
                    // 1. 무조건 first item 은 top padding 추가
                    outRect.top = defaultPaddingVertical
                }
                lastPosition -> {
                    // 2. last item 의 bottom padding 추가
                    outRect.top = defaultPaddingVertical
                    outRect.bottom = defaultPaddingVertical
                }

                else -> {
                    outRect.top = defaultPaddingVertical
                }
            }

            // Example: with paddingStartEndSize 8, a month row gets 8 on the left and right, and
            // any other row gets 16.
            outRect.left = paddingHorizontal
            outRect.right = paddingHorizontal


        } else {
            // Left, right and bottom are not set on this path.
            outRect.top = defaultPaddingVertical
        }
    }
}
