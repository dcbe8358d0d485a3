package org.melvorix.casino.tournaments.presentation.models

import org.melvorix.casino.model.tournaments.TournamentKind
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A tournament card of the list. */
sealed interface TournamentCardUIModel : AdapterItem {

    data class Content(
        val id: Long,
        val kind: TournamentKind,
        val title: String,
        val prize: String,
        val participating: Boolean,
        val finished: Boolean,
    ) : TournamentCardUIModel
}

/** The guest's footer under the cards: registration and log-in buttons. */
data object TournamentsFooterUIModel : AdapterItem
