package com.miretra.diary.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import com.miretra.diary.R

/**
 * A dialog that sits at the bottom of the screen, full width, sliding up when shown and down
 * when dismissed. Subclasses supply their content in onCreateView.
 */
abstract class BottomSlideUpDownDialogFragment : BaseDialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.SlideUpDialogAnimation)
        }
    }
}
