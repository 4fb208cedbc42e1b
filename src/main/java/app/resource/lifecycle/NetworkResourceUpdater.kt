/*
 * Wraps each value from an observed source in a Resource and emits it through setResultIfChanged.
 */
package app.resource.lifecycle

import androidx.lifecycle.Observer
import garbenex.lib.network.NetworkBoundResource
import garbenex.lib.utils.resource.Resource

class NetworkResourceUpdater(private val resource: NetworkBoundResource<Any?, Any?>, private val type: Int) : Observer<Any?>
{
    override fun onChanged(newData: Any?)
    {
        // Only LOAD (1) yields loading. SIMPLE_REPLACE (0), CACHE (2) and any unknown type all
        // yield success, so types 0 and 2 behave identically here.
        if(type == 0)
            resource.setResultIfChanged(Resource.success<Any?>(newData))
        else if(type == 1)
            resource.setResultIfChanged(Resource.loading<Any?>(newData))
        else if(type == 2)
            resource.setResultIfChanged(Resource.success<Any?>(newData))
        else
            resource.setResultIfChanged(Resource.success<Any?>(newData))
    }

    //Companion Object == static
    companion object {
        /**
         * These values must match the numeric checks in onChanged, which compares raw numbers
         * rather than these names.
         */
        const val  SIMPLE_REPLACE = 0;
        const val  LOAD  = 1;
        const val  CACHE  = 2;

    }
}
