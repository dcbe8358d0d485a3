/*
 * Sends a category event to the fragment's view model, with the event's category set first.
 */
package org.melvorix.casino.virtual.presentation

import gamecategories.GamesEvent
import mh0.GamesCategory as HistoryBetInfoPresenter

internal class CategoryEventAction(
    private val fragment: MyVirtualFragment
) : (HistoryBetInfoPresenter, GamesEvent) -> Unit {
    override fun invoke(category: HistoryBetInfoPresenter, event: GamesEvent) {
        // The event is sent with its category replaced by the one passed in, so both arguments
        // travel as one value.
        fragment.viewModel.onCategoryEvent(fragment::class.java.simpleName, event.copy(category = category))
    }
}
