/*
 * Another two-Int adapter: whatever p1 and p2 hold, invoking it simply calls setAppbarScrollable
 * on the fragment.
 */
package org.melvorix.casino.category.presentation

internal class AppBarScrollableLambda3(
    private val fragment: CasinoCategoriesFragment,
) : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        fragment.setAppbarScrollable()
    }
}
