package com.miretra.diary.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.miretra.diary.R

/**
 * A dialog that fills the screen width, sits at the bottom and slides up on show and down on
 * dismiss.
 */
abstract class BottomSlideUpDownDialogFragment : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.SlideUpDialogAnimation)
        }
    }
}
