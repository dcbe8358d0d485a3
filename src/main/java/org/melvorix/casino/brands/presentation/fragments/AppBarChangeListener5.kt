/*
 * A callback that takes three ints, ignores all of them, and only calls
 * setAppbarScrollable on the fragment.
 */
package org.melvorix.casino.brands.presentation.fragments

@Suppress("FunctionName", "ClassName")
internal class AppBarChangeListener5(
    private val fragment: BrandsListFragment
) : Function3<Int, Int, Int, Unit> {
    override fun invoke(position: Int, itemsCount: Int, visibleItemCount: Int) {
        fragment.setAppbarScrollable()
    }
}
