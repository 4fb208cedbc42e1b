/*
 * Wraps a display observer. Each DiaryItem list it receives is mapped through `asUiModel` in the
 * same order, and the mapped list is passed on. An empty list is passed on as an empty list.
 */
package com.miretra.diary.ui.main

import androidx.lifecycle.Observer
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.uiModel.UiDiaryItemModel
import com.miretra.diary.uiModel.asUiModel

// 표시에 필요한 데이터만 추출해서 전달
class UiModelListObserver(private val observer: Observer<List<UiDiaryItemModel>>, val kind: Int)
    : Observer<List<DiaryItem>> {

    companion object {
        const val FLAG_POSTS = 0
    }

    override fun onChanged(list: List<DiaryItem>) {
        when(kind) {
            // Both branches map identically, so `kind` does not change what is forwarded.
            FLAG_POSTS -> {
                observer.onChanged(
                    list!!.asIterable().map { it.asUiModel() })

            }
            else -> {
                observer.onChanged(
                    list!!.asIterable().map { it.asUiModel() })
            }
        }
    }
}
