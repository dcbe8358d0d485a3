/*
 * Suspending callback that passes each Boolean to the fragment's onMultiselectState.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

internal class MultiselectStateReference(private val target: SportsByCountryFragment) : suspend (Boolean) -> Unit {

    override suspend fun invoke(p1: Boolean) = target.onMultiselectState(p1)

}
