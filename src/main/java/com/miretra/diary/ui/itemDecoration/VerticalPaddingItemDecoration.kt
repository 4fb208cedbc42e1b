package com.miretra.diary.ui.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a vertical list: every item gets [space] on its left, right and top, and the last
 * item also at its bottom, so the gap between items is one [space].
 */
class VerticalPaddingItemDecoration(
    private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val currentPosition = parent.getChildAdapterPosition(view)
        val lastPosition = state.itemCount - 1

        outRect.left = space
        outRect.right = space
        outRect.top = space
        if (currentPosition != RecyclerView.NO_POSITION && currentPosition == lastPosition) {
            outRect.bottom = space
        }
    }
}
