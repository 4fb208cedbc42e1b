/*
 * Drives hashtag suggestions as the diary text changes. It takes the text up to the cursor and
 * decides whether the word being typed is a hashtag. If it is not, the tag list is hidden; if it
 * is, the fragment's tag RecyclerView is filled with stored tags whose names start with that word.
 * It uses the fragment's binding, its tagList and its show and hide methods, and it hands the
 * cursor position to TagItemClickHandler for when a suggestion is tapped.
 */
package app.diary.recordui

import com.miretra.diary.R
import com.miretra.diary.ui.itemDecoration.TopBottomPaddingItemDecoration
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.miretra.diary.ui.record.binder.RecommendTagItemViewBinder
import com.miretra.diary.uiModel.UiTagItemModel
import garbenex.lib.log.logger.L
import io.reactivex.rxjava3.functions.Consumer
import evvevex.lib.recyclerview.RecyclerViewBuilder

class TagSuggestionConsumer(
    private val fragment: RecordDiaryFragment
) : Consumer<CharSequence> {

    override fun accept(s: CharSequence) {
        val viewBinding = fragment.binding

        val cur = viewBinding.contentEditText.selectionStart
        // When selectionStart lies outside the text, the catch falls back to every character of s
        // but the last.
        val cursorStr = try{
            s.toString().subSequence(0, cur).toString()
        } catch (e: StringIndexOutOfBoundsException) {
            s.toString().subSequence(0, s.toString().length-1).toString()
        }

        // Worked case "hi #fo" with the cursor at the end: result is "fo", lastWord is "#fo",
        // lastWordFirst is "o" and lastWordLastTagLineBreak is "fo", so the check below passes on
        // result matching.
        var result = cursorStr.substringAfterLast("#", "")
        val lastWordIndex = cursorStr.lastIndexOf(" ") + 1
        val lastWord = cursorStr.substring(lastWordIndex)

        // Despite the name, this is the last character of the last word, so a word that ends in a
        // bare "#" passes the check below.
        val lastWordFirst = if (lastWord.isNotEmpty()) lastWord.substring(lastWord.length - 1) else ""
        val lastWordLastTag = lastWord.substringAfterLast("#")
        // Cutting after the last line break keeps a tag typed at the start of a new line from
        // carrying the previous line's text.
        val lastWordLastTagLineBreak = lastWordLastTag.substringAfterLast("\n")
        // Suggest tags only while the word before the cursor is a hashtag
        if(lastWordFirst == "#"|| (result.isNotEmpty() && ("#${result}" == lastWordLastTagLineBreak || result == lastWordLastTagLineBreak))) {
            result = result.substringBefore(" ")
            L.d("result : $result lastWord : $lastWordLastTagLineBreak")

            // 최근 조회 태그 결과 수정
            val tagResult = fragment.tagList?.filter {
                it.name.startsWith(lastWordLastTagLineBreak, true)
            } as? ArrayList<UiTagItemModel>
            if(tagResult.isNullOrEmpty()) {
                fragment.hideTagListView()
            } else {
                val top = fragment.requireActivity().resources.getDimension(R.dimen.tag_item_top_bottom_padding).toInt()

                val tagItemViewBinder = RecommendTagItemViewBinder()
                // cur is captured here, so a tap on a suggestion works from the cursor position at
                // the time of this text change.
                tagItemViewBinder.onClick = TagItemClickHandler(fragment, cur)

                val tagRecyclerView = viewBinding.tagRecyclerView
                // A new adapter is built on every matching text change and set on the same
                // RecyclerView.
                val adapter = RecyclerViewBuilder(tagRecyclerView)
                    .setVerticalLinearLayout(false)
                    .addItemDecoration(TopBottomPaddingItemDecoration(top))
                    .addViewBinder(tagItemViewBinder)
                    .build()

                fragment.showTagListView()
                L.d("tag count : ${tagResult.size}")
                adapter.setDataList(tagResult)
            }
        } else {
            fragment.hideTagListView()
        }
    }
}
