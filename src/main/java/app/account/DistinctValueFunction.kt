/*
 * Passes a value on to a MediatorLiveData only the first time it is seen, recording every value
 * passed on in a set shared with the caller; kind does not change the steps.
 */
package app.account

import androidx.lifecycle.MediatorLiveData

/** Forwards only values that were never dispatched before. */
class DistinctValueFunction(val dispatchedValues: LinkedHashSet<Any?>, val mutableLiveData: MediatorLiveData<Any?>, val kind: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                if (!dispatchedValues.contains(it)) {
                    mutableLiveData.value = it
                    // The set is never cleared here, so it grows by one entry for each new
                    // distinct value.
                    dispatchedValues.add(it)
                }
            }
            else -> {
                if (!dispatchedValues.contains(it)) {
                    mutableLiveData.value = it
                    dispatchedValues.add(it)
                }
            }
        }
    }
}
