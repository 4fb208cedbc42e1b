/*
 * Attaches a new database load to a NetworkBoundResource result, using NetworkResourceUpdater.
 */
package app.resource.lifecycle

import garbenex.lib.network.NetworkBoundResource

class LoadFromDbTask(private val resource: NetworkBoundResource<Any?, Any?>, private val type: Int) :(()->Unit)
{
    override fun invoke()
    {
        // Mode 0 picks CACHE and any other mode picks SIMPLE_REPLACE. Both end up emitting success
        // through setResultIfChanged.
        if(type ==0)
            resource.result.addSource(resource.loadFromDb(),NetworkResourceUpdater(resource, NetworkResourceUpdater.CACHE))
        else
            resource.result.addSource(resource.loadFromDb(),NetworkResourceUpdater(resource, NetworkResourceUpdater.SIMPLE_REPLACE))
    }
}
