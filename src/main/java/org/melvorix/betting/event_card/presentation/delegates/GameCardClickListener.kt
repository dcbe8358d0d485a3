package org.melvorix.betting.event_card.presentation.delegates

import h90.GameClickData

/** Taps on game cards, as the tapped game's [GameClickData]. */
interface GameCardClickListener {
    fun onGameClick(item: GameClickData)
}
