/*
 * Wraps each value from an observed source in a Resource and writes it into the
 * FirebaseNetworkBoundResource result.
 */
package app.resource.lifecycle

import androidx.lifecycle.Observer
import garbenex.lib.network.FirebaseNetworkBoundResource
import garbenex.lib.utils.resource.Resource

class ResourceUpdater(private val resource: FirebaseNetworkBoundResource<Any?, Any?>, type : Int) : Observer<Any?>
{
    val type = type;
    override fun onChanged(newData: Any?) {
        // Type 0 and any unknown type write success straight through result.setValue, skipping
        // setResultIfChanged. Type 1 emits loading and type 2 emits success, both through
        // setResultIfChanged.
        if(this.type == 0)
            resource.result.setValue(Resource.success<Any?>(newData))
        else if(this.type == 1)
            resource.setResultIfChanged(Resource.loading<Any?>(newData))
        else if(this.type == 2)
            resource.setResultIfChanged(Resource.success<Any?>(newData))
        else
            resource.result.setValue(Resource.success<Any?>(newData))

    }

    //Companion Object == static
    companion object {
        /**
         * These values must match the numeric checks in onChanged.
         */
        const val  SIMPLE_REPLACE = 0;
        const val  LOAD  = 1;
        const val  CACHE  = 2;

    }
}
