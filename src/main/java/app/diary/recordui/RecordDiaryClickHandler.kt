/*
 * Routes a tap or event on the diary record screen to one of several responses chosen by the fixed
 * action number, casting the untyped argument to the type that branch expects, so a mismatched
 * argument throws ClassCastException. Action 0 inserts '#' at the caret, actions 1 and 2 deal with
 * the soft keyboard, actions 3 and 4 keep numbered selections of feel and weather icons, and the
 * remaining branches open the gallery or add and remove picture thumbnails. The handler keeps no
 * state of its own: every change goes through the fragment's binding, adapters and icon binder
 * sets.
 */
package app.diary.recordui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.isVisible
import app.text.concatTwo
import com.miretra.diary.R
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.uiModel.UiIconItemModel
import com.miretra.diary.uiModel.UiPictureBlankItemModel
import com.miretra.diary.uiModel.UiPictureFileThumbnailModel
import com.miretra.diary.uiModel.UiPictureNoItemModel
import com.miretra.diary.uiModel.UiPicturePhotoUrlThumbnailModel
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.closeSoftKeyboard

class RecordDiaryClickHandler(
    val fragment: RecordDiaryFragment,
    val action: Int
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (action) {
            0 -> {
                it as View
                L.d("sharpButton click")
                // selectionStart is read before setText below, because replacing the text moves
                // the caret.
                val cursorIndex = fragment.binding.contentEditText.selectionStart
                val content = fragment.binding.contentEditText.text.toString()
                // Without focus the caret position is ignored and the whole text is taken, so the
                // '#' goes at the end; with focus only the text before the caret is taken.
                val contentSub = if (fragment.binding.contentEditText.isFocused.not()) {
                    content
                } else {
                    content.subSequence(0, cursorIndex).toString()
                }
                val replaceTarget = concatTwo(contentSub, "#")
                // The prefix is always the first match of itself, so replaceFirst rewrites exactly
                // the text up to the caret and leaves the rest untouched.
                fragment.binding.contentEditText.setText(
                    content.replaceFirst(contentSub, replaceTarget),
                    TextView.BufferType.EDITABLE
                )
                if (fragment.binding.contentEditText.requestFocus()) {
                    val imm =
                        fragment.requireActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        fragment.binding.contentEditText,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
                // The caret is placed right after the rewritten prefix, for example just after the
                // new '#', instead of where setText leaves it.
                fragment.binding.contentEditText.setSelection(replaceTarget.length)
                fragment.binding.tagRecyclerView.isVisible = false
            }

            1 -> {
                it as Int
                // The Int argument is only cast and is otherwise unused.
                fragment.binding.keyboardDownButton.isVisible = true
            }

            2 -> {
                it as View
                fragment.activity?.closeSoftKeyboard()
            }

            3 -> {
                it as UiIconItemModel
                // Both text fields lose focus first so that the keyboard-driven UI does not
                // compete with icon selection.
                fragment.binding.contentEditText.clearFocus()
                fragment.binding.titleEditText.clearFocus()
                val index = fragment.feelViewAdapter.getDataIndex(it)
                // The set holds the selected feel icons, and each icon's number is its 1-based
                // selection order, taken from the set size before adding.
                if (fragment.feelIconViewBinder.set.contains(it).not()) {
                    fragment.feelIconViewBinder.set.add(it.apply { this.number = fragment.feelIconViewBinder.set.size + 1 })//Set
                    fragment.feelViewAdapter.updateData(index, it)//View
                } else {
                    fragment.feelIconViewBinder.set.remove(it)//Set
                    fragment.feelViewAdapter.updateData(index, it)//View

                    // After a removal the remaining icons are renumbered without gaps in their old
                    // order, and each row is refreshed. For example, A=1, B=2, C=3 with B removed
                    // gives A=1, C=2.
                    fragment.feelIconViewBinder.set.toList()
                        .sortedBy { it.number }.also {
                            fragment.feelIconViewBinder.set.clear()
                            it.forEach {
                                // set.size + 1 is read before each add, so the numbers count up
                                // from 1 as the cleared set refills.
                                fragment.feelIconViewBinder.set.add(it.apply { it.number = fragment.feelIconViewBinder.set.size + 1 })
                                fragment.feelViewAdapter.updateData(fragment.feelViewAdapter.getDataIndex(it), it)
                            }
                        }
                }
            }

            4 -> {
                it as UiIconItemModel
                fragment.binding.contentEditText.clearFocus()
                fragment.binding.titleEditText.clearFocus()
                val index = fragment.weatherViewAdapter.getDataIndex(it)
                // The same toggle and renumbering as the feel icons, applied to the weather set
                // and adapter.
                if (fragment.weatherIconViewBinder.set.contains(it).not()) {
                    fragment.weatherIconViewBinder.set.add(it.apply { this.number = fragment.weatherIconViewBinder.set.size + 1 })
                    fragment.weatherViewAdapter.updateData(index, it)
                } else {
                    fragment.weatherIconViewBinder.set.remove(it)
                    fragment.weatherViewAdapter.updateData(index, it)

                    fragment.weatherIconViewBinder.set.toList()
                        .sortedBy { it.number }.also {
                            fragment.weatherIconViewBinder.set.clear()
                            it.forEach {
                                fragment.weatherIconViewBinder.set.add(it.apply { it.number = fragment.weatherIconViewBinder.set.size + 1 })
                                fragment.weatherViewAdapter.updateData(fragment.weatherViewAdapter.getDataIndex(it), it)
                            }
                        }
                }
            }

            5 -> {
                val x = it as UiPictureBlankItemModel
                // A blank or empty picture tile has no data of its own; tapping it only opens the
                // gallery picker.
                fragment.selectImageFromGallery()
            }

            6 -> {
                val x = it as UiPictureNoItemModel
                fragment.selectImageFromGallery()
            }

            7 -> {
                val x = it as UiPictureFileThumbnailModel

                CustomNormalDialogFragment
                    .newInstance(
                        fragment.getString(R.string.picture_dialog_delete_picture_title),
                        fragment.getString(R.string.diary_menu_delete),
                        fragment.getString(R.string.common_cancel)
                    )
                    .also {
                        // On confirmation a copy of the adapter list without the first item equal
                        // to x is handed back through setDataList, so the current list is never
                        // edited in place; dismiss is then called.
                        it.onPositiveClick = {
                            fragment.pictureViewAdapter.getDataList<Any>().toMutableList()
                                .apply {
                                    remove(x)
                                }
                                .toMutableList()
                                .also {
                                    fragment.pictureViewAdapter.setDataList(it as MutableList<Any>)
                                }
                            it.dismiss()
                        }
                        it.show(fragment.childFragmentManager, "dialog")
                    }
            }

            8 -> {
                L.d("loadImageFromUrl : " + it)
                val url = it as String
                val oldList = fragment.pictureViewAdapter.getDataList<Any>().toMutableList()
                val newList = mutableListOf<Any>()
                // The list is rebuilt as URL thumbnails, then file thumbnails, then the new file
                // thumbnail for url. Any other item types, such as blank or empty placeholders,
                // are dropped. For example, [Url A, Blank, File B] becomes [Url A, File B,
                // File(url)].
                newList.addAll(oldList.filter { it is UiPicturePhotoUrlThumbnailModel })
                newList.addAll(oldList.filter { it is UiPictureFileThumbnailModel })
                newList.add(UiPictureFileThumbnailModel(fileUri = url))

                if (newList.count() < 1) newList.add(UiPictureBlankItemModel())
                fragment.pictureViewAdapter.setDataList(newList)
            }

            else -> {
                // Any action other than 0 to 8 lands here and handles deletion of a URL-based
                // thumbnail, in the same way as action 7.
                val x = it as UiPicturePhotoUrlThumbnailModel

                CustomNormalDialogFragment
                    .newInstance(
                        fragment.getString(R.string.picture_dialog_delete_picture_title),
                        fragment.getString(R.string.diary_menu_delete),
                        fragment.getString(R.string.common_cancel)
                    )
                    .also {
                        it.onPositiveClick = {
                            fragment.pictureViewAdapter.getDataList<Any>().toMutableList()
                                .apply {
                                    remove(x)
                                }
                                .toMutableList()
                                .also {
                                    fragment.pictureViewAdapter.setDataList(it as MutableList<Any>)
                                }
                            it.dismiss()
                        }
                        it.show(fragment.childFragmentManager, "dialog")
                    }
            }
        }
    }
}
