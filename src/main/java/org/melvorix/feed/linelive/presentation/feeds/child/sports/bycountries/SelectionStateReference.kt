/*
 * Suspending callback that forwards each SelectionState from SportsByCountryViewModel to the
 * fragment's onSelectionState.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

internal class SelectionStateReference(private val target: SportsByCountryFragment) : suspend (SportsByCountryViewModel.SelectionState) -> Unit {

    override suspend fun invoke(p1: SportsByCountryViewModel.SelectionState) = target.onSelectionState(p1)

}
