/*
 * Adapts a Kotlin function to a LiveData Observer, the same way FunctionObserver does. Equality
 * and hashing follow the wrapped function object, not the adapter instance.
 */
package app.resource.lifecycle

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class LambdaObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter
{
    // two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.functionDelegate else false

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    // Each value is forwarded unchanged, including null when T is nullable.
    override fun onChanged(newData: T)
    {
        function.invoke(newData)
    }
}
