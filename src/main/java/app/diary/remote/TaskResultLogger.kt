/*
 * Completion listener that only logs a task's outcome: a successful task logs a fixed debug
 * message, and any other outcome logs the task's exception as an error. All three branches of the
 * mode switch run the same steps, and nothing is posted or returned to callers.
 */
package app.diary.remote

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import garbenex.lib.log.logger.L

class TaskResultLogger(private val mode : Int) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        when(mode) {
            0 -> {
                // isSuccessful is false for cancelled tasks too, and such a task carries no
                // exception, so null is what gets logged then.
                if(task.isSuccessful) {
                    L.d("update success")
                }
                else {
                    L.e(task.exception)
                }
            }
            1 -> {
                if(task.isSuccessful) {
                    L.d("update success")
                }
                else {
                    L.e(task.exception)
                }
            }
            else -> {
                if(task.isSuccessful) {
                    L.d("update success")
                }
                else {
                    L.e(task.exception)
                }
            }
        }
    }
}
