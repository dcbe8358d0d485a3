/*
 * Suspending action that pairs a games category with the title and subtitle the view model
 * computes for it, wraps them in a gift item and sends that as a Show event.
 */
package org.melvorix.casino.gifts

import kotlinx.coroutines.CoroutineScope
import mh0.GamesCategory

internal class AddCategoryGameItemAction(
    private val viewModel: CasinoGiftsViewModel,
    private val item: GamesCategory,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Send may suspend while the channel cannot accept the event, so the action finishes only
        // once it is handed over.
        viewModel.eventChannel.send(
            CasinoGiftsViewModel.Event.Show(
                CasinoGiftsViewModel.GiftItem(
                    item,
                    viewModel.titleFor(item),
                    viewModel.subtitleFor(item),
                )
            )
        )
    }
}
