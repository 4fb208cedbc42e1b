package garbenex.lib.utils.internal

import java.io.IOException

/**
 * Exception with no connectivity
 *
 * @constructor Create empty No connectivity exception
 */
class NoConnectivityException : IOException()
