/*
 * Supplies the captured fragment itself, the same instance on every call.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.fragment.app.Fragment

internal class SavedStateFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
