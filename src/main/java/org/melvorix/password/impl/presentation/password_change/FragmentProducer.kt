/*
 * Always returns the same fragment it was given, as a zero-argument producer.
 */
package org.melvorix.password.impl.presentation.password_change

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
