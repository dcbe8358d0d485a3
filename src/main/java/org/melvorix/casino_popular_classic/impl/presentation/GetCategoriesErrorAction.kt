/*
 * No-argument action that, when invoked, replaces the view model's categoriesState with an Error
 * holding the throwable captured at construction.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import content.ContentState

internal class GetCategoriesErrorAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
    private val error: Throwable,
) : () -> Unit {
    override fun invoke() {
        viewModel.categoriesState.value = ContentState.Error(error)
    }
}
