/*
 * Adapts a CallbackDispatcher to an RxJava Consumer, passing each emitted value, including null,
 * straight through to invoke.
 */
package app.pinlock

import app.callbacks.CallbackDispatcher

import io.reactivex.functions.Consumer

class FunctionConsumer(val function: CallbackDispatcher) : Consumer<Any?> {
  override fun accept(t: Any?) {
    function.invoke(t)
  }
}
