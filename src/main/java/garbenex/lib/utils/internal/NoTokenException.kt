package garbenex.lib.utils.internal

import java.io.IOException

/**
 * Exception with no token
 *
 * @constructor Create empty No token exception
 */
class NoTokenException : IOException()
