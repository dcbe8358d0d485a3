/*
 * An AdapterIsForViewType callback that takes three ints, ignores all of them, and only calls
 * setAppbarScrollable on the fragment.
 */
package org.melvorix.casino.brands.presentation.fragments

import dm.AdapterIsForViewType

@Suppress("FunctionName", "ClassName")
private class AppBarChangeListener5(
    private val fragment: BrandsListFragment
) : AdapterIsForViewType<Int, Int, Int, Unit> {
    override fun invoke(position: Int, itemsCount: Int, visibleItemCount: Int) {
        fragment.setAppbarScrollable()
    }
}
