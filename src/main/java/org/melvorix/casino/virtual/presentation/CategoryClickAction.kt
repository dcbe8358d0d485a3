/*
 * Sends a tap on a games category to the fragment's view model.
 */
package org.melvorix.casino.virtual.presentation

import mh0.GamesCategory as HistoryBetInfoPresenter

internal class CategoryClickAction(
    private val fragment: MyVirtualFragment
) : (HistoryBetInfoPresenter) -> Unit {
    override fun invoke(gamesCategory: HistoryBetInfoPresenter) {
        // The fragment's runtime class name goes with the tap, so the view model knows which
        // screen sent it.
        fragment.viewModel.onCategoryClick(fragment::class.java.simpleName, gamesCategory)
    }
}
