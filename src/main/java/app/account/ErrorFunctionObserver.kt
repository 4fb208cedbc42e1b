/*
 * Wraps a CallbackDispatcher as a LiveData Observer that forwards each value, null included, to
 * it. Equality and hash code come from the wrapped dispatcher, so two wrappers around the same
 * dispatcher count as one.
 */
package app.account

import androidx.lifecycle.Observer
import app.ui.callbacks.CallbackDispatcher
import kotlin.jvm.internal.FunctionAdapter

class ErrorFunctionObserver(
        private val function: CallbackDispatcher,
) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(error: Any?) {
        function.invoke(error)
    }
}
