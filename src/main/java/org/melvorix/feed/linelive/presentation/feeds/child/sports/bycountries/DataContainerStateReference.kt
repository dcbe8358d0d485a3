/*
 * Suspending callback that forwards each DataState value to the fragment's onDataContainerState,
 * so a flow collector can target that fragment method.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel

internal class DataContainerStateReference(private val target: SportsByCountryFragment) : suspend (AbstractItemsViewModel.DataState) -> Unit {

    override suspend fun invoke(p1: AbstractItemsViewModel.DataState) = target.onDataContainerState(p1)

}
