/*
 * Returns the same fragment it was built with on every call.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
