/*
 * Forwards each LiveData value, typed as Any?, to a CallbackDispatcher from app.callbacks.
 */
package app.account

import androidx.lifecycle.Observer
import app.callbacks.CallbackDispatcher
import kotlin.jvm.internal.FunctionAdapter

class ListFunctionObserver(
        private val function: CallbackDispatcher
) : Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(resource: Any?) {
        function.invoke(resource)
    }
}
