/*
 * A function object that always returns the fragment it was built with.
 */
package org.melvorix.casino.publishers.games

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
