/*
 * A producer that hands back the same captured fragment every time it is invoked.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
