package app.account

import androidx.lifecycle.Observer
import app.ui.callbacks.CallbackDispatcher
import kotlin.jvm.internal.FunctionAdapter

class ResultFunctionObserver(
        private val function: CallbackDispatcher,
) : Observer<Any?>, FunctionAdapter {
    /**
     * Two wrappers of the same dispatcher are equal, so removing an observer works with a fresh
     * wrapper.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hash follows the dispatcher, matching equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(resource: Any?) {
        function.invoke(resource)
    }
}
