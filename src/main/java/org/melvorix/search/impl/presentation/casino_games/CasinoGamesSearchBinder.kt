/*
 * Turns an inflated view into a FragmentCasinoGamesSearchBinding through bind, using one stateless
 * shared object for every call.
 */
package org.melvorix.search.impl.presentation.casino_games

import android.view.View
import org.melvorix.search.impl.databinding.FragmentCasinoGamesSearchBinding

internal object CasinoGamesSearchBinder : (View) -> FragmentCasinoGamesSearchBinding {
    override fun invoke(view: View) = FragmentCasinoGamesSearchBinding.bind(view)
}
