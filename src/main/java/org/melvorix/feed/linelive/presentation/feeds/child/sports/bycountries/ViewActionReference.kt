/*
 * Suspending callback that forwards each ViewAction to the fragment's onViewAction, in a form
 * usable as the action of an observeWithLifecycle helper.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel

internal class ViewActionReference(private val target: SportsByCountryFragment) : suspend (AbstractItemsViewModel.ViewAction) -> Unit {

    override suspend fun invoke(p1: AbstractItemsViewModel.ViewAction) = target.onViewAction(p1)

}
