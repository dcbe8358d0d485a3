/*
 * Exposes SimpleBetFragmentBinding.bind as a singleton (View) -> binding function, usable wherever
 * such a binding factory is expected.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import android.view.View
import ya.SimpleBetFragmentBinding

internal object BindSimpleBetFragment : (View) ->SimpleBetFragmentBinding {
    override fun invoke(p1: View): SimpleBetFragmentBinding = SimpleBetFragmentBinding.bind(p1)
}
