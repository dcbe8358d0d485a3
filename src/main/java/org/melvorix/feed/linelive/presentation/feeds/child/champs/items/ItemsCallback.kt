/*
 * Suspend function object that forwards each list of ChampsItemUiModel to the fragment's onItems.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import champsmodels.ChampsItemUiModel

private class ItemsCallback(private val receiver: ChampsItemsFragment) : suspend (List<ChampsItemUiModel>) -> Unit {
    override suspend fun invoke(p1: List<ChampsItemUiModel>) = receiver.onItems(p1)
}
