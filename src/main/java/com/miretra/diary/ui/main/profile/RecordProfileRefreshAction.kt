/*
 * A no-argument function object that closes the record profile screen when invoked.
 */
package com.miretra.diary.ui.main.profile

class RecordProfileRefreshAction(private val fragment: RecordProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.closeScreen()
    }
}
