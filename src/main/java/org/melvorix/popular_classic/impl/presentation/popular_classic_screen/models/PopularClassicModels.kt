package org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models

import org.melvorix.popular.settings.impl.domain.PopularTabType

/** One tab of the classic popular screen. */
data class PopularTabUiModel(val type: PopularTabType, val icon: Int, val text: String)

/** The classic popular screen: its tabs (once loaded), the selected one, or the load error. */
data class PopularClassicUiModel(
    val tabs: List<PopularTabUiModel> = emptyList(),
    val selected: PopularTabType? = null,
    val loading: Boolean = true,
    val error: Boolean = false,
)
