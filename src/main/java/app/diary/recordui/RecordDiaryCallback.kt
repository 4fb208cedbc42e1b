/*
 * Runs one of three RecordDiaryFragment actions when invoked, chosen by the integer given at
 * construction; it takes no arguments and returns Unit.
 */
package app.diary.recordui

import android.view.View
import androidx.core.view.isVisible
import com.miretra.diary.databinding.RecordDiaryFragmentBinding
import com.miretra.diary.ui.record.RecordDiaryFragment

// type selects which fragment action this callback performs
class RecordDiaryCallback(val fragment: RecordDiaryFragment, val type: Int) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> {
                // While the tag list is showing, back-style handling only hides it; otherwise it
                // asks to confirm cancelling.
                if (fragment.binding.tagRecyclerView.visibility == View.VISIBLE) {
                    fragment.hideTagListView()
                } else {
                    fragment.confirmCancel()
                }
            }
            1 -> {
                fragment.binding.keyboardDownButton.isVisible = false
            }
            else -> {
                fragment.exitScreen()
            }
        }
    }
}
