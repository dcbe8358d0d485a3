package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.match_types

import org.melvorix.statistic.statistic_core.presentation.adapters.TextRowAdapter

/** A tennis match type to pick: its id and name. */
data class MatchTypeAdapterUiModel(val matchType: Int, val name: String)

class MatchTypeAdapter(onClick: (MatchTypeAdapterUiModel) -> Unit) : TextRowAdapter<MatchTypeAdapterUiModel>({ it.name }, onClick) {
    fun setData(data: List<MatchTypeAdapterUiModel>) {
        items = data
    }
}
