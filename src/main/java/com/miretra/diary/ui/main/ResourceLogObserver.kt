/*
 * Logs the result of one kind of data operation, chosen by `kind` at construction. One instance
 * observes one operation. On each emitted Resource, the matching branch does one of three things.
 * Some kinds log every emission. Some log only when the resource reports success. Some do nothing.
 * A `kind` with no branch ignores every emission.
 */
package com.miretra.diary.ui.main

import androidx.lifecycle.Observer
import garbenex.lib.log.logger.L
import garbenex.lib.utils.resource.Resource

// 데이터 관찰 값 변경을 로그로 남기기
class ResourceLogObserver(val kind: Int): Observer<Resource<Unit>> {

    companion object {

        const val FLAG_ADD_FAVORITE = 0
        const val FLAG_DEL_FAVORITE = 1
        const val FLAG_EDIT = 2
        const val FLAG_SAVE = 3
        const val FLAG_RETRY_SAVE = 4
        const val FLAG_DEL_DIARY = 5
        const val FLAG_UNDO_DEL_DIARY = 6
        const val FLAG_REMOVE_DIARY = 7
        const val FLAG_REMOVE_ALL_DIARY = 8
        const val FLAG_SAVE_LEGACY = 9
        const val FLAG_SHOW_MESSAGE = 10
        const val FLAG_LOGIN_STATE = 11
        const val FLAG_INIT_ITEMS = 12
    }

    override fun onChanged(resource: Resource<Unit>) {
        when(kind) {
            FLAG_ADD_FAVORITE -> {
                // This logs on every emission, whatever state the resource is in.
                L.d("Complete")
            }
            FLAG_DEL_FAVORITE -> {
                // This logs only emissions where `isSuccess()` is true; other states are skipped
                // silently.
                if(resource!!.isSuccess()) {
                    L.d("Complete")
                }
            }
            FLAG_EDIT -> {
                if(resource!!.isSuccess()) {
                    L.d("Complete")
                }
            }
            // Save results are received but not acted on.
            FLAG_SAVE -> {
            }
            FLAG_RETRY_SAVE -> {
            }
            FLAG_DEL_DIARY -> {

            }
            FLAG_UNDO_DEL_DIARY -> {
                L.d("Complete")
            }
            FLAG_REMOVE_DIARY -> {

            }
            FLAG_REMOVE_ALL_DIARY -> {
                L.d("Complete")

            }
            FLAG_LOGIN_STATE -> {
                L.d("Complete")
            }
            FLAG_SAVE_LEGACY -> {
                if(resource!!.isSuccess()) {
                    L.d("Complete")
                }

            }
            FLAG_SHOW_MESSAGE -> {
                // This is the only kind that logs "Done" instead of "Complete".
                L.d("Done")
            }
            // Initial-item results are received but not acted on.
            FLAG_INIT_ITEMS -> {
            }
        }
    }
}
