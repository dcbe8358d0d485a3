package models

import org.melvorix.bethistory.domain.model.EnEventResultStateModel

/** One event of a placed bet as its info screen shows it. */
data class BetEventUiModel(
    val gameId: Long,
    val sportId: Long,
    val champ: String,
    val teams: String,
    val start: String,
    val marketName: String,
    val coef: String,
    val score: String,
    val result: EnEventResultStateModel,
)
