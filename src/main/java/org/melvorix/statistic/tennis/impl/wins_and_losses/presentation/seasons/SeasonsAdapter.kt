package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.seasons

import org.melvorix.statistic.statistic_core.presentation.adapters.TextRowAdapter

/** A tennis player's season to pick (its year). */
data class SeasonAdapterUiModel(val seasonId: Int)

class SeasonsAdapter(onClick: (SeasonAdapterUiModel) -> Unit) : TextRowAdapter<SeasonAdapterUiModel>({ it.seasonId.toString() }, onClick)
