/*
 * When invoked, sets the view model's categoriesState to ContentState.Error carrying the error
 * captured at construction.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import content.ContentState

private class CategoriesErrorState(private val viewModel: PopularClassicCasinoViewModelClassic, private val error: Throwable) : () -> Unit {
    override fun invoke() {
        viewModel.categoriesState.value = ContentState.Error(error)
    }
}
