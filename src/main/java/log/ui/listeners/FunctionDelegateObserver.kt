/*
 * Wraps a lambda as a LiveData observer whose equality and hash follow the wrapped function, so
 * two wrappers around one function compare equal.
 */
package log.ui.listeners

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateObserver<T>(val function: (T?) -> Unit) : Observer<T>, FunctionAdapter {

	override fun equals(other: Any?): Boolean {
		// Any observer that also exposes an equal function delegate counts as equal.
		return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
	}

	override fun getFunctionDelegate(): Function<*> {
		return function
	}

	override fun hashCode(): Int {
		return getFunctionDelegate().hashCode()
	}

	override fun onChanged(t: T) {
		function(t)
	}
}
