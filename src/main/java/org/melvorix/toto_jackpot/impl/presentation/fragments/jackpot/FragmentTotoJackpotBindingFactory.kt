/*
 * Gives a reusable (View) -> binding function that binds an already inflated root view to the
 * fragment's generated view binding.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import android.view.View
import databinding.FragmentTotoJackpotBinding

internal object FragmentTotoJackpotBindingFactory : (View) -> FragmentTotoJackpotBinding {
    override fun invoke(p1: View): FragmentTotoJackpotBinding {
        return FragmentTotoJackpotBinding.bind(p1)
    }
}
