/*
 * Passes each SelectionState value to the fragment's onSelectionState through a suspend function
 * type that flows can collect with.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

private class SelectionStateCallback(private val receiver: ChampsItemsFragment) : suspend (ChampsItemsViewModel.SelectionState) -> Unit {
    override suspend fun invoke(p1: ChampsItemsViewModel.SelectionState) = receiver.onSelectionState(p1)
}
