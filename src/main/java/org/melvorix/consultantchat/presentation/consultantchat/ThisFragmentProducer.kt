/*
 * Supplier that always returns the fragment it was built with, for use as an owner producer.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the view model store owner.
 */
class ThisFragmentProducer(
    private val thisViewModels: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
