package com.miretra.diary.domain

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val function: TripleStartStateCallback,
) : Observer<Any?>, FunctionAdapter {
    /**
     * Exposes the wrapped callback, so equality is decided by the callback and not by the wrapper
     * instance.
     */
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Two observers wrapping the same function are equal, so removeObserver can find them.
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the same delegate that equals compares, so equal observers always get equal hash
     * codes.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
