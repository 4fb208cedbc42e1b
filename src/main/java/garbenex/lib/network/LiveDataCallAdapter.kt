/*
 * Turns a Retrofit Call into a LiveData that starts the request the first time an observer becomes
 * active and posts the outcome as an ApiResponse. Transport failures are logged and posted as
 * error responses. Every completed HTTP response, including a non-2xx one, goes to
 * ApiResponse.create.
 */
package garbenex.lib.network

import androidx.lifecycle.LiveData
import garbenex.lib.log.logger.L
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit [ApiResponse]를 지원하는 [LiveData]를 리턴하는 어댑터
 */

class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType(): Type = responseType

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {

        return object : LiveData<ApiResponse<R>>() {

            private val enqueued = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()

                // Only the first activation enqueues the call. A Retrofit Call can be enqueued
                // just once, and later reactivations keep the last posted value.
                if (enqueued.compareAndSet(false, true)) {

                    call.enqueue(object : Callback<R> {

                        override fun onFailure(call: Call<R>, throwable: Throwable) {

                            L.e("onFailure  : ${throwable.message}")

                            postValue(ApiResponse.create(throwable))
                        }

                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            postValue(ApiResponse.create(response))
                        }
                    })
                }
            }
        }
    }
}
