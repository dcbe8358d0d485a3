/*
 * When invoked, replaces promoEntitiesState's value with ContentState.Error holding the error
 * given at construction.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import content.ContentState

private class PromoEntitiesErrorState(private val viewModel: PopularClassicCasinoViewModelClassic, private val error: Throwable) : () -> Unit {
    override fun invoke() {
        viewModel.promoEntitiesState.value = ContentState.Error(error)
    }
}
