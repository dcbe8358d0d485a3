/*
 * Attaches the fragment's search games adapter to its binding's recycler view.
 */
package org.melvorix.search.impl.presentation.casino_games

fun CasinoGameSearchFragment.setCasinoSearchGamesAdapter() {
    binding.recyclerView.adapter = casinoSearchGamesAdapter
}
