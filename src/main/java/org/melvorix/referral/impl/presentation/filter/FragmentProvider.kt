/*
 * Wraps a fixed Fragment as a producer lambda that always returns it.
 */
package org.melvorix.referral.impl.presentation.filter

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment = fragment
}
