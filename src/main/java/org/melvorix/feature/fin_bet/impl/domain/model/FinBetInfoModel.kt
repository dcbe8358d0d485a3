package org.melvorix.feature.fin_bet.impl.domain.model

import java.io.Serializable

/** The outcome of a financial instrument a bet is made on: the instrument, the outcome's name and its coefficient. */
data class FinBetInfoModel(
    val instrumentId: Int,
    val instrumentName: String,
    val outcome: String,
    val coef: Double,
) : Serializable
