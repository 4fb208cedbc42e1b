/*
 * Base dialog fragment that reports a screen event through eventScreen on every resume.
 */
package com.miretra.diary.ui.dialog

import androidx.fragment.app.DialogFragment
import com.miretra.diary.analytics.eventScreen

abstract class BaseDialogFragment : DialogFragment() {
    override fun onResume() {
        eventScreen()
        super.onResume()
    }
}
