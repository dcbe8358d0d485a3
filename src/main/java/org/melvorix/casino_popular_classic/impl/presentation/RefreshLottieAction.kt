/*
 * Calls refreshDataOnLottieButtonClick on the receiver, which must be a
 * PopularClassicCasinoViewModelClassic for the cast to succeed.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class RefreshLottieAction(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as PopularClassicCasinoViewModelClassic).refreshDataOnLottieButtonClick()
    }
}
