/*
 * Runs a block only on the first ifFirstOnCreate call for each view model, returning its result
 * then and null on every later call.
 */
package com.miretra.diary.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    private var firstCreated: Boolean = false
    fun <R> ifFirstOnCreate(block: () -> R?): R? {
        var result: R? = null
        if (!firstCreated) {
            firstCreated = true
            result = block()
        }
        return result
    }
}
