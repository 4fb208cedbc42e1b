/*
 * Wraps a (R) -> Unit lambda as a LiveData Observer and delegates equality and hashing to the
 * lambda.
 */
package app.account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ResourceFunctionObserver<R : Any>(
        private val function: (R) -> Unit
) : Observer<R>, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    /**
     * R is bounded by Any, so the value parameter is non-null, and Kotlin's parameter check throws
     * if the source emits null.
     */
    override fun onChanged(resource: R) {
        function.invoke(resource)
    }
}
