/*
 * Base fragment that reports a screen event through eventScreen on every resume.
 */
package com.miretra.diary.ui.base

import androidx.fragment.app.Fragment
import com.miretra.diary.analytics.eventScreen

abstract class BaseFragment : Fragment() {
    override fun onResume() {
        eventScreen()
        super.onResume()
    }
}
