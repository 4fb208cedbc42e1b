package com.miretra.diary.ui.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal list: every item gets [space] on its left, and the last item also on
 * its right, so the gap between items is one [space].
 */
class HorizontalPaddingItemDecoration(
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
        if (currentPosition != RecyclerView.NO_POSITION && currentPosition == lastPosition) {
            outRect.right = space
        }
    }
}
