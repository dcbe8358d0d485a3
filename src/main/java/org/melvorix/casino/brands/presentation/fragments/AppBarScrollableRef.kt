/*
 * A bound no-argument function that calls setAppbarScrollable on the fragment passed in at
 * construction.
 */
package org.melvorix.casino.brands.presentation.fragments

@Suppress("FunctionName", "ClassName")
internal class AppBarScrollableRef(private val receiver: BrandsListFragment) : Function0<Unit> {
    override fun invoke() {
        receiver.setAppbarScrollable()
    }
}
