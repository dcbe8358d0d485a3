/*
 * Function object that wraps an already inflated view in FragmentPlayersDuelBinding; binding
 * inflates nothing.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import android.view.View
import org.melvorix.playersduel.impl.databinding.FragmentPlayersDuelBinding

internal object PlayersDuelFragmentBinder : (View) -> FragmentPlayersDuelBinding {

    override fun invoke(p1: View): FragmentPlayersDuelBinding = FragmentPlayersDuelBinding.bind(p1)

}
