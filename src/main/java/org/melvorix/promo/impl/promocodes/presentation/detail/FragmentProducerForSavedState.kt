/*
 * Returns the fragment given at construction on every call, holding that one instance for its
 * lifetime.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import androidx.fragment.app.Fragment

/**
 * Supplies the [Fragment] used as the saved state owner.
 */
class FragmentProducerForSavedState(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
