/*
 * Always hands back the single fragment captured at construction.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
