package org.melvorix.toto_jackpot.impl.presentation.adapters

import org.melvorix.toto_bet.toto.presentation.model.TotoItemUiModel
import org.melvorix.toto_jackpot.impl.domain.model.TotoJackpotOutcomes

/** A match row of the draw, with the outcomes picked in it; [index] is the match's place in the draw. */
data class TotoMatchUiModel(
    val index: Int,
    val number: Int,
    val teams: String,
    val start: String,
    val outcomes: Set<TotoJackpotOutcomes>,
) : TotoItemUiModel
