/*
 * Bottom sheet asking the user to accept two agreements, with onClick, onCancel and onDismiss
 * hooks that the host sets before showing it. The button listeners and the checkbox consumer all
 * receive this fragment, and each button gets its own index (0, 1 or 2). The two checkboxes feed
 * combineLatest, so the consumer gets the pair of states each time either box changes, and that
 * subscription is held in disposables.
 */
package com.miretra.diary.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.reauth.AgreementDialogClickListener
import app.auth.reauth.AgreementToggleConsumer
import com.miretra.diary.databinding.AgreementDialogFragmentBinding
import com.jakewharton.rxbinding4.widget.checkedChanges
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.plusAssign
import io.reactivex.rxjava3.kotlin.Observables

/**
 * Next (enabled once both boxes are checked) fires onClick and closes the sheet.
 */
class AgreementDialogFragment : BottomSlideUpDownDialogFragment() {
    var onDismiss: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onClick: (() -> Unit)? = null

    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var binding: AgreementDialogFragmentBinding
    private val disposables = AndroidDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AgreementDialogFragmentBinding.inflate(inflater)
        // Next runs onClick and closes the sheet; the two links open the terms and the privacy
        // policy above it.
        binding.nextButton.click(AgreementDialogClickListener(this, 0))
        binding.agreementButton.click(AgreementDialogClickListener(this, 1))
        binding.privacyButton.click(AgreementDialogClickListener(this, 2))

        disposables += Observables.combineLatest(
            binding.agreementCheckbox.checkedChanges(),
            binding.privacyCheckbox.checkedChanges()
        ).subscribe(AgreementToggleConsumer(this))
        return binding.root
    }

    /**
     * A back press or a tap outside cancels the sheet, which then also dismisses it, so a host
     * that sets both hooks sees onCancel run and then onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }

    companion object {
        @JvmStatic
        fun newInstance() = AgreementDialogFragment()
    }
}
