package org.melvorix.statistic.grand_prix.presentation.adapters.models

/** A Grand Prix season to pick: its id and name. */
data class SeasonAdapterUiModel(val id: Int, val name: String)
