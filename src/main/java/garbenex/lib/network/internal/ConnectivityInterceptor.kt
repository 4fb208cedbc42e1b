/*
 * Declares an OkHttp Interceptor subtype that adds no members of its own.
 */
package garbenex.lib.network.internal

import okhttp3.Interceptor

interface ConnectivityInterceptor : Interceptor
