package gamesui.jackpot

import org.melvorix.games_section.feature.popular.domain.JackpotModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The jackpot row of a games list. */
data class JackpotContent(val jackpot: JackpotModel) : AdapterItem
