/*
 * Supplies the fragment's parent on each call rather than caching it; requireParentFragment throws
 * IllegalStateException when no parent fragment exists.
 */
package org.melvorix.casino.category.presentation

import androidx.fragment.app.Fragment

internal class ParentFragmentProvider(
    private val fragment: CasinoCategoriesFragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment.requireParentFragment()
}
