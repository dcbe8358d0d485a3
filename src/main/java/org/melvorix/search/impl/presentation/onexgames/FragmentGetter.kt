/*
 * Supplies the same fragment it was built with on every call.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.fragment.app.Fragment

class FragmentGetter(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return this.fragment
    }
}
