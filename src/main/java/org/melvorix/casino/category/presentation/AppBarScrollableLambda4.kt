/*
 * Two-Int callback that drops p1 and p2 and asks the fragment to make its app bar scrollable.
 */
package org.melvorix.casino.category.presentation

internal class AppBarScrollableLambda4(
    private val fragment: CasinoCategoriesFragment,
) : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        fragment.setAppbarScrollable()
    }
}
