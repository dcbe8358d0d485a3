/*
 * Zero-argument producer that always returns the fragment it was built with.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment

}
