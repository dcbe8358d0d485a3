/*
 * Suspending callback that forwards each query string to the view model's onQueryChanged.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

internal class QueryChangedReference(private val target: SportsByCountryViewModel) : suspend (String) -> Unit {

    override suspend fun invoke(p1: String) = target.onQueryChanged(p1)

}
