/*
 * A callback that takes two ints, ignores both, reports an app bar scroll change to the fragment,
 * and then calls setAppbarScrollable.
 */
package org.melvorix.casino.brands.presentation.fragments

@Suppress("FunctionName", "ClassName")
internal class AppBarChangeListener2(
    private val fragment: BrandsListFragment
) : Function2<Int, Int, Unit> {
    override fun invoke(offset: Int, maxOffset: Int) {
        fragment.onAppBarScrollChanged()
        fragment.setAppbarScrollable()
    }
}
