package app.account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [UseCaseResultHandler] 를 [Observer] 로 감싸는 얇은 래퍼.
 * 같은 핸들러를 감싼 래퍼끼리는 같은 것으로 본다.
 */
class UseCaseResultObserver(
    private val handler: UseCaseResultHandler,
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = handler

    /**
     * Equality follows the wrapped handler, so wrappers around the same handler count as one
     * observer.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) functionDelegate == other.functionDelegate else false

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        handler(value)
    }
}
