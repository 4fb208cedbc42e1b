/*
 * Runs one fetch cycle of a FirebaseNetworkBoundResource as an observer callback with two modes.
 * Mode 0 receives the value loaded from the database, decides whether to fetch, and starts the
 * call. Mode 1 receives that call's response. Each branch first detaches dbSource and then
 * reattaches it, or a fresh database load, with a different observer. A successful response is
 * saved on the IO thread before the reload is attached on the UI thread.
 */
package app.resource.lifecycle

import androidx.lifecycle.LiveData
import app.ui.callbacks.CallbackDispatcher
import garbenex.lib.log.logger.L
import garbenex.lib.network.FirebaseApiEmptyResponse
import garbenex.lib.network.FirebaseApiErrorResponse
import garbenex.lib.network.FirebaseApiResponse
import garbenex.lib.network.FirebaseApiSuccessResponse
import garbenex.lib.network.FirebaseNetworkBoundResource
import garbenex.lib.utils.resource.Resource

class FetchResultHandler (private val resource: FirebaseNetworkBoundResource<Any?, Any?>, private val dbSource : LiveData<Any?>, type : Int) : ((Any?) -> Unit)
{
    /**
     * 0 selects the database-value branch. Any other value, such as the 1 given to the handler
     * created for the API call, selects the network-response branch.
     */
    val type = type
    override fun invoke(value: Any?)
    {
        if(this.type == 0)
        {
            // value is the data loaded from the database
            resource.result.removeSource(dbSource)

            // When a fetch is needed, the cached value is emitted at once as success. dbSource is
            // then reattached with the LOAD updater, so database changes during the call are
            // emitted as loading with the latest data.
            if (resource.shouldFetch(value)) {
                resource.setResultIfChanged(Resource.success<Any?>(value))

                val apiResponse = resource.createCall()
                resource.result.addSource(dbSource, ResourceUpdater(resource, ResourceUpdater.LOAD))

                // The response goes to a new handler in mode 1, wrapped in FunctionObserver
                // because addSource takes an Observer.
                resource.result.addSource(apiResponse, FunctionObserver(FetchResultHandler(resource, dbSource, 1)))
            } else {
                // With no fetch, dbSource goes back with SIMPLE_REPLACE, which sets each later
                // value as success.
                resource.result.addSource(dbSource, ResourceUpdater(resource, ResourceUpdater.SIMPLE_REPLACE))
            }
        }
        else
        {
            // value is the response of the network call
            @Suppress("UNCHECKED_CAST")
            val response = value as FirebaseApiResponse<Any?>

            // Detaches the LOAD observer so database changes stop emitting loading once the
            // response has arrived.
            resource.result.removeSource(dbSource)

            if (response is FirebaseApiSuccessResponse) {
                // Saving runs on the IO thread, and the reload is attached back on the UI thread.
                resource.appExecutors.onIoThread {
                    resource.saveCallResult(
                        resource.processResponse(response)
                    )
                    // reload from the database so the saved result reaches the result LiveData
                    resource.appExecutors.onUiThread({
                        resource.result.addSource(
                            resource.loadFromDb(),
                            ResourceUpdater(resource, ResourceUpdater.CACHE)
                        )
                    })
                }
            } else if (response is FirebaseApiEmptyResponse) {
                L.d("ApiEmptyResponse")
                // There is nothing to save, so only a fresh database load is attached, using the
                // CACHE updater.
                resource.appExecutors.onUiThread(LoadFromDbAction(resource, 0))
            } else if (response is FirebaseApiErrorResponse) {
                L.d("ApiErrorResponse")
                // onFetchFailed runs before dbSource is reattached. The new observer hands each
                // database value to a CallbackDispatcher built with the error response.
                resource.onFetchFailed()
                resource.result.addSource(
                    dbSource, FunctionObserver(CallbackDispatcher(
                        response, resource, 8
                    ))
                )
            } else {
                // A response that is none of the three subtypes ends the callback with this
                // exception.
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
