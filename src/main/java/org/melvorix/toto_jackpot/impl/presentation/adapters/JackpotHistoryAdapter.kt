package org.melvorix.toto_jackpot.impl.presentation.adapters

import org.melvorix.bethistory_champ.history.presentation.adapter.BetHistoryAdapter

/** The user's toto bets: the draw, the outcomes picked per match, the stake and the state. */
class JackpotHistoryAdapter : BetHistoryAdapter(null)
