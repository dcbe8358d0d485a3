/*
 * Re-attaches the games adapter each time the view lifecycle reaches CREATED, and suspends until
 * that lifecycle is destroyed.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun CasinoGameSearchFragment.collectCasinoSearchGamesAdapter(viewLifecycleOwner: LifecycleOwner) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        setCasinoSearchGamesAdapter()
    }
}
