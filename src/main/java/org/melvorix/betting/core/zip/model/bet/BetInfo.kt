package org.melvorix.betting.core.zip.model.bet

import java.io.Serializable

/** A market's outcome of an event as the make-bet sheet bets it: its coefficient and whether it is blocked. */
data class BetInfo(val gameId: Long, val betId: Long, val coef: Double, val blocked: Boolean = false) : Serializable
