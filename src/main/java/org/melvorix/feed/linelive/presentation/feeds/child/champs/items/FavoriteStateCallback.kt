/*
 * Forwards a favorite edit model together with its new Boolean state to the view model's
 * onFavoriteStateChanged, keeping the argument order unchanged.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import org.melvorix.favorites.api.domain.models.EditFavoriteChampModel

private class FavoriteStateCallback(private val receiver: ChampsItemsViewModel) : (EditFavoriteChampModel, Boolean) -> Unit {
    override fun invoke(model: EditFavoriteChampModel, favorite: Boolean) = receiver.onFavoriteStateChanged(model, favorite)
}
