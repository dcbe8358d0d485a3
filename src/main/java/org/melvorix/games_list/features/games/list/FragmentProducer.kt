/*
 * Acts as a producer lambda that returns the same fragment on every call.
 */
package org.melvorix.games_list.features.games.list

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
