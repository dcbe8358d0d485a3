/*
 * Like the other two-int callbacks, it ignores offset and maxOffset and only calls
 * setAppbarScrollable again.
 */
package org.melvorix.casino.brands.presentation.fragments

@Suppress("FunctionName", "ClassName")
internal class AppBarChangeListener4(
    private val fragment: BrandsListFragment
) : Function2<Int, Int, Unit> {
    override fun invoke(offset: Int, maxOffset: Int) {
        fragment.setAppbarScrollable()
    }
}
