/*
 * Function object that returns the same stored fragment on every call.
 */
package org.melvorix.statistic.races.presentation.fragments

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
