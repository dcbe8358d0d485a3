/*
 * Holds one view state, which flags whether balance and rules are shown.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

sealed class CashbackViewState {
    data class InitBalanceAndRules(val isShown: Boolean) : CashbackViewState()
}
