/*
 * Holds no state; it calls L.d() when created, and again in onCleared before calling the
 * superclass.
 */
package com.miretra.diary.ui.main.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import garbenex.lib.log.logger.L

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    init {
        L.d()
    }

    override fun onCleared() {
        L.d()
        super.onCleared()
    }
}
