/*
 * Returns the fragment's parent via requireParentFragment, which throws IllegalStateException when
 * there is no parent.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.fragment.app.Fragment

private class ParentFragmentProvider(
    private val fragment: PromoCodeListFragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment.requireParentFragment()
}
