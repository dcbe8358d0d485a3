/*
 * A callback that takes two ints, ignores both, and only calls setAppbarScrollable on the fragment
 * it holds.
 */
package org.melvorix.casino.brands.presentation.fragments

@Suppress("FunctionName", "ClassName")
internal class AppBarChangeListener3(
    private val fragment: BrandsListFragment
) : Function2<Int, Int, Unit> {
    override fun invoke(offset: Int, maxOffset: Int) {
        fragment.setAppbarScrollable()
    }
}
