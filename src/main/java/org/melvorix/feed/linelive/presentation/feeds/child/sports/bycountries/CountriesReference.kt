/*
 * Suspending callback that hands each CountryItem list to the fragment's updateCountries method.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import countries.CountryItem

internal class CountriesReference(private val target: SportsByCountryFragment) : suspend (List<CountryItem>) -> Unit {

    override suspend fun invoke(p1: List<CountryItem>) = target.updateCountries(p1)

}
