/*
 * Suspending error callback that hands the throwable to onError of the receiver, cast to
 * PopularClassicCasinoViewModelClassic.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class ConnectionErrorHandler(private val receiver: Any) : suspend (Throwable) -> Unit {
    override suspend fun invoke(p0: Throwable) {
        (receiver as PopularClassicCasinoViewModelClassic).onError(p0)
    }
}
