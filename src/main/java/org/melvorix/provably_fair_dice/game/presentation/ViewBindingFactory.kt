/*
 * Binds an already inflated view to FragmentProvablyFairDiceBinding; the object has no state, so
 * one shared instance serves every call.
 */
package org.melvorix.provably_fair_dice.game.presentation

import android.view.View
import org.melvorix.provably_fair_dice.databinding.FragmentProvablyFairDiceBinding

internal object ViewBindingFactory : (View) -> FragmentProvablyFairDiceBinding {

    override fun invoke(view: View): FragmentProvablyFairDiceBinding =
        FragmentProvablyFairDiceBinding.bind(view)
}
