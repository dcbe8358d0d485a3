/*
 * Returns the same fragment it was built with on every call.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : (() -> Fragment) {

    override fun invoke(): Fragment = fragment
}
