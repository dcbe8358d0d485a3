/*
 * Singleton error callback that discards both the throwable and the message.
 */
package org.melvorix.casino_popular.impl.presentation

internal object IgnoreErrorAction : (Throwable, String) -> Unit {
    override fun invoke(e: Throwable, s: String) = Unit
}
