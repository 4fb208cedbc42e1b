/*
 * Wraps an operation's outcome as a Status with optional data and exception; the companion
 * factories build each state, and error and success also log through L.
 */
package garbenex.lib.utils.resource

import garbenex.lib.log.logger.L

data class Resource<T>(val status: Status, val data: T?, val exception: Exception?) {

    fun isLoading(): Boolean {
        return when(status){
            Status.LOADING -> true
            else -> false
        }
    }

    fun isSuccess(): Boolean {
        return when(status){
            Status.SUCCESS -> true
            else -> false
        }
    }

    fun isError(): Boolean {
        return when(status){
            Status.ERROR -> true
            else -> false
        }
    }
    /**
     * True once an outcome exists, that is for SUCCESS or ERROR; LOADING gives false.
     */
    fun hasResult(): Boolean {
        return status == Status.SUCCESS || status == Status.ERROR
    }

    companion object {
        @JvmStatic
        fun <T> loading(data: T? = null): Resource<T> {
            // Stores a new empty Exception, not null, so exception is never null for resources
            // made here.
            return Resource(
                Status.LOADING,
                data,
                Exception()
            )
        }

        @JvmStatic
        fun <T> error(exception: Exception?, data: T? = null): Resource<T> {
            L.ee("RESOURCE RESULT ERROR TYPE : $exception")
            return Resource(
                Status.ERROR,
                data,
                exception = exception
            )
        }

        @JvmStatic
        fun <T> success(data: T?, exception: Exception? = null): Resource<T> {
            L.ii("RESOURCE RESULT SUCCESS")
            return Resource(
                Status.SUCCESS,
                data,
                exception= exception
            )
        }
    }
}
