package org.melvorix.statistic.player.impl.player.players_statistic.presentation.models

import androidx.annotation.StringRes

/** A row of the selectors sheet: the id handed back when it is picked, its title, whether it is the one shown. */
data class SelectorAdapterUiModel(val id: Int, @StringRes val titleRes: Int, val selected: Boolean)

/** A row of the info sheet: a table column's short title and its full name. */
data class InfoAdapterUiModel(val title: String, val description: String)
