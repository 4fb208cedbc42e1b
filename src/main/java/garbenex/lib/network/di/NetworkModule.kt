/*
 * Declares a singleton object with no members.
 */
package garbenex.lib.network.di

object NetworkModule
