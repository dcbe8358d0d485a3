/*
 * Hands back the fragment captured at construction on every call, with no lookup or copying.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import androidx.fragment.app.Fragment

/**
 * Supplies the [Fragment] used as the view model store owner.
 */
class FragmentProducerForViewModels(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
