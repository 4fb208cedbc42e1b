/*
 * Enables the agreement dialog's next button only when both flags in the pair are true, so (true,
 * false) disables it.
 */
package app.auth.reauth

import com.miretra.diary.ui.dialog.AgreementDialogFragment
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Pair

class AgreementToggleConsumer(val fragment: AgreementDialogFragment) : Consumer<Pair<Boolean, Boolean>> {
    override fun accept(it: Pair<Boolean, Boolean>) {
        fragment.binding.nextButton.isEnabled = it.first && it.second
    }
}
