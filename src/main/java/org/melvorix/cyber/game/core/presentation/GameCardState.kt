package org.melvorix.cyber.game.core.presentation

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** What a cyber screen of game cards shows: the cards, the shimmer while loading, or the empty/error view ([message]). */
sealed interface GameCardState {
    class Items(val items: List<AdapterItem>) : GameCardState

    object Loading : GameCardState

    class Error(val message: LottieConfig) : GameCardState
}
