/*
 * Passes a value on to a MediatorLiveData only when it is unequal, by equals, to the last value
 * passed on, which is kept in a Ref the caller also holds; both kind branches run the same steps.
 */
package app.account

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/** Forwards a value only when it differs from the last forwarded one. */
class ChangedValueFunction(val latestValue: Ref.ObjectRef<Any?>, val mutableLiveData: MediatorLiveData<Any?>, val kind: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                if (latestValue.element != it) {
                    mutableLiveData.value = it
                    latestValue.element = it
                }
            }
            else -> {
                if (latestValue.element != it) {
                    mutableLiveData.value = it
                    latestValue.element = it
                }
            }
        }
    }
}
