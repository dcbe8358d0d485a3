/*
 * Returns the same stored fragment on every call, as a supplier function.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
): Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
