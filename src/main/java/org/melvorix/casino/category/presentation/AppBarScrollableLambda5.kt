/*
 * Adapts setAppbarScrollable to the three-Int AdapterIsForViewType function type, discarding p1,
 * p2 and p3 so every invocation behaves identically.
 */
package org.melvorix.casino.category.presentation


internal class AppBarScrollableLambda5(
    private val fragment: CasinoCategoriesFragment,
) : Function3<Int, Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int, p3: Int) {
        fragment.setAppbarScrollable()
    }
}
