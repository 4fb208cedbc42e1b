/*
 * setStyle runs in onCreate, before DialogFragment builds the dialog, so the theme applies to
 * subclasses' dialogs with normal framing.
 */
package com.miretra.diary.ui.dialog

import android.os.Bundle
import com.miretra.diary.R

/**
 * Dialog that covers the whole screen (FullScreenDialogTheme).
 */
abstract class FullDialogFragment : BaseDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
    }
}
