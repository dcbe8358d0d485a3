/*
 * Returns the same fragment it was built with on every call.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.fragment.app.Fragment

internal class FragmentProducer(
    private val fragment: Fragment
) : Function0<Fragment> {
    override operator fun invoke(): Fragment = fragment
}
