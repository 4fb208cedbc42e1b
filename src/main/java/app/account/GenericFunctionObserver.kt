/*
 * Turns any (R) -> Unit into a LiveData Observer that calls it with each value. Equality and
 * hashing delegate to the lambda, so two wrappers of one lambda instance compare equal.
 */
package app.account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class GenericFunctionObserver<R>(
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

    override fun onChanged(value: R) {
        function.invoke(value)
    }
}
