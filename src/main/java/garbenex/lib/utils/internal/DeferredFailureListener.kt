/*
 * Bridges a Play services Task failure into a CompletableDeferred by completing it exceptionally
 * with the reported exception.
 */
package garbenex.lib.utils.internal

import com.google.android.gms.tasks.OnFailureListener

import kotlinx.coroutines.CompletableDeferred

internal class DeferredFailureListener<T>(private val deferred: CompletableDeferred<T>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        deferred.completeExceptionally(exception)
    }
}
