/*
 * Always returns the fragment given at construction, supplying it as the view-model owner.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.fragment.app.Fragment

internal class ViewModelOwnerFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
