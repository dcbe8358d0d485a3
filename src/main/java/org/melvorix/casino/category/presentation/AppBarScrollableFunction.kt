/*
 * Wraps CasinoCategoriesFragment.setAppbarScrollable as a no-argument function value, so it can be
 * passed as a callback.
 */
package org.melvorix.casino.category.presentation

internal class AppBarScrollableFunction(
    private val fragment: CasinoCategoriesFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.setAppbarScrollable()
    }
}
