/*
 * Error callback that collapses the bet block by atomically replacing the view model's bet block
 * state with a copy whose isExpanded is false.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import kotlinx.coroutines.flow.update

internal class BetBlockResetHandler(private val model: MakeBetSimpleViewModel) : (Throwable, String) -> Unit {
    override fun invoke(p1: Throwable, p2: String) {
        model.betBlockState.update { betBlockUiModel -> betBlockUiModel.copy(isExpanded = false) }
    }
}
