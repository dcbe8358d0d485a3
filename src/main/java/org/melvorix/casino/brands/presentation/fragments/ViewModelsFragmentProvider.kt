/*
 * Returns the same fragment on every call, for code that expects a fragment producer.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.fragment.app.Fragment

class ViewModelsFragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
