/*
 * Adapts setAppbarScrollable to a two-Int callback; both arguments are ignored, so any values lead
 * to the same call.
 */
package org.melvorix.casino.category.presentation

internal class AppBarScrollableLambda2(
    private val fragment: CasinoCategoriesFragment,
) : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        fragment.setAppbarScrollable()
    }
}
