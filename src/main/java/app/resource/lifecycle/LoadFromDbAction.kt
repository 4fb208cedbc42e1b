/*
 * A no-argument action, run on the UI thread, that attaches a new database load to the result.
 */
package app.resource.lifecycle

import garbenex.lib.network.FirebaseNetworkBoundResource

class LoadFromDbAction(private val resource : FirebaseNetworkBoundResource<Any?, Any?>, type : Int) : (() -> Unit)
{
    val type = type;
    override fun invoke()
    {
        // Mode 0 emits through CACHE (success if changed). Any other mode uses SIMPLE_REPLACE,
        // which sets the value directly.
        if(this.type ==0)
            resource.result.addSource(resource.loadFromDb(),ResourceUpdater(resource, ResourceUpdater.CACHE))
        else
            resource.result.addSource(resource.loadFromDb(),ResourceUpdater(resource, ResourceUpdater.SIMPLE_REPLACE))

    }
}
