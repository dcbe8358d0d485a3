/*
 * Always returns the fragment it was built with, supplying it as the saved-state owner.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.fragment.app.Fragment

internal class SavedStateOwnerFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
