/*
 * Adds the same padding above and below every item regardless of position, so two neighbouring
 * items end up separated by twice the padding.
 */
package com.miretra.diary.ui.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Every item gets [padding] above and below it.
 */
class TopBottomPaddingItemDecoration(
    private val padding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.top = padding
        outRect.bottom = padding
    }
}
