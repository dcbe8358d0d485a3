/*
 * Turns an already inflated view into its generated GamesManiaGameFragmentBinding by calling bind,
 * so it can act as a binding factory.
 */
package org.melvorix.games_mania.presentation.game

import android.view.View
import org.melvorix.games_mania.databinding.GamesManiaGameFragmentBinding

internal object GamesManiaGameFragmentBindingFunction : (View) -> GamesManiaGameFragmentBinding {
    override fun invoke(view: View) = GamesManiaGameFragmentBinding.bind(view)
}
