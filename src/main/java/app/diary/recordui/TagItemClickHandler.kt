/*
 * Completes a partly typed tag when a suggestion is tapped, using the caret position captured when
 * the handler was created.
 */
package app.diary.recordui

import android.widget.TextView
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.uiModel.UiTagItemModel

class TagItemClickHandler(
    val fragment: RecordDiaryFragment,
    val cursorIndex: Int
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        it as UiTagItemModel
        fragment.binding.apply {

            val content = this.contentEditText.text.toString()
            val contentSub = content.subSequence(0, cursorIndex).toString()
            // Replace the partial tag typed after the last '#' with the selected tag name
            val replaceStart = contentSub.substringAfterLast("#", "")
            val replaceEnd = it.name
            val replaceTarget =
                contentSub.replaceRange(contentSub.length - replaceStart.length, contentSub.length, "$replaceEnd ").toString()

            this.contentEditText.setText(
                content.replaceFirst(contentSub, replaceTarget),
                TextView.BufferType.EDITABLE
            )

            // The caret lands after the trailing space, ready for the next word, before the
            // suggestion list is hidden.
            this.contentEditText.setSelection(replaceTarget.length)

            fragment.hideTagListView()
        }
    }
}
