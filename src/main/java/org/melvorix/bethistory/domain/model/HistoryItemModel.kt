package org.melvorix.bethistory.domain.model

import java.io.Serializable

/** One placed bet as the history shows it. */
data class HistoryItemModel(
    val id: Long,
    val number: String,
    val type: BetHistoryTypeModel,
    val couponType: String,
    val date: Long,
    val sum: Double,
    val currency: String,
    val coef: Double,
    val possibleWin: Double,
    val winSum: Double,
    val state: EnEventResultStateModel,
    val editable: Boolean,
    val editTypes: List<String>,
    val coefSetting: Int,
    val events: List<HistoryEventModel>,
) : Serializable

/** One event of a bet: the market bet on, its coefficient and result, and the event's other markets. */
data class HistoryEventModel(
    val gameId: Long,
    val sportId: Long,
    val champ: String,
    val teamOne: String,
    val teamTwo: String,
    val start: Long,
    val betId: Long,
    val marketName: String,
    val coef: Double,
    val result: EnEventResultStateModel,
    val score: String,
    val markets: List<HistoryMarketModel>,
) : Serializable

data class HistoryMarketModel(val betId: Long, val name: String, val coef: Double) : Serializable
