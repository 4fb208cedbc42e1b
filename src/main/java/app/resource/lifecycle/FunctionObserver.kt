/*
 * Adapts a Kotlin function to a LiveData Observer. Equality and hash both come from the wrapped
 * function, so two adapters around the same function object count as the same observer.
 */
package app.resource.lifecycle

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit): Observer<T>, FunctionAdapter
{
    // two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.functionDelegate else false

    override fun getFunctionDelegate(): Function<*> = function

    // Matches equals, so equal observers hash alike.
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
