// Stand-in for toLiveData of androidx.paging:paging-runtime-ktx, which the registry does not serve:
// hands on to the served paging-runtime's LivePagedListBuilder.
package androidx.paging

import androidx.lifecycle.LiveData

fun <Key : Any, Value : Any> DataSource.Factory<Key, Value>.toLiveData(
    pageSize: Int,
    initialLoadKey: Key? = null,
    boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
): LiveData<PagedList<Value>> = LivePagedListBuilder(this, pageSize)
    .setInitialLoadKey(initialLoadKey)
    .setBoundaryCallback(boundaryCallback)
    .build()
