/*
 * Singleton function that binds an already inflated view to its casino gifts binding.
 */
package org.melvorix.casino.gifts

import android.view.View
import org.melvorix.casino.impl.databinding.FragmentCasinoGiftsBinding

internal object CasinoGiftsBindingFunction :
    (View) -> FragmentCasinoGiftsBinding {
    override operator fun invoke(p1: View): FragmentCasinoGiftsBinding =
        FragmentCasinoGiftsBinding.bind(p1)
}
