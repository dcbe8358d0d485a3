/*
 * Suspend function object that forwards each DataState to the fragment's onDataContainerState,
 * holding the fragment reference for as long as the object lives.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel

private class DataStateCallback(private val receiver: ChampsItemsFragment) : suspend (AbstractItemsViewModel.DataState) -> Unit {
    override suspend fun invoke(p1: AbstractItemsViewModel.DataState) = receiver.onDataContainerState(p1)
}
