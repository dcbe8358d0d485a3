package org.melvorix.cyber.game.core.presentation

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** What a cyber list screen shows: its rows, an error/empty view, or the shimmer while loading. */
interface GameState {
    class Content(val items: List<AdapterItem>) : GameState

    /** The empty view's configuration ([message]; also read as [config]). */
    class Error(val message: LottieConfig) : GameState {
        val config: LottieConfig get() = message
    }

    object Loading : GameState

    /** Nothing loaded yet. */
    object Empty : GameState
}
