/*
 * Hands each throwable to onError; the receiver must be a PopularClassicCasinoViewModelClassic, or
 * the cast throws.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class ChangeBalanceErrorHandler(private val receiver: Any) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        (receiver as PopularClassicCasinoViewModelClassic).onError(p0)
    }
}
