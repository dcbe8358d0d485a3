/*
 * Suspending callback that passes each list of ItemModel to the fragment's onItems.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import sportsfeedmodels.ItemModel

internal class ItemsReference(private val target: SportsByCountryFragment) : suspend (List<ItemModel>) -> Unit {

    override suspend fun invoke(p1: List<ItemModel>) = target.onItems(p1)

}
