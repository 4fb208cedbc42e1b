/*
 * Closes the record profile screen on any click of the view it is attached to.
 */
package com.miretra.diary.ui.main.profile

import android.view.View

class RecordProfileClickListener(private val fragment: RecordProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.closeScreen()
    }
}
