/*
 * Suspend function object that routes each ViewAction to the fragment's onViewAction, so it fits
 * where a suspend (ViewAction) -> Unit is expected.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel

private class ViewActionCallback(private val receiver: ChampsItemsFragment) : suspend (AbstractItemsViewModel.ViewAction) -> Unit {
    override suspend fun invoke(p1: AbstractItemsViewModel.ViewAction) = receiver.onViewAction(p1)
}
