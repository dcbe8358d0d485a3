package org.melvorix.card_war.domain.models

/** The chips on the table: the sums on WIN and on DRAW, [type] the one placed last. */
data class CardWarBetsModel(val type: BetType, val winSum: Double, val drawSum: Double, val currency: String)
