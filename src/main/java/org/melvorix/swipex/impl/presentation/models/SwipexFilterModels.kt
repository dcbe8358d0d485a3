package org.melvorix.swipex.impl.presentation.models

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The sport (and its championship) the filter opens expanded; 0 = none. */
data class SwipexFilterParams(val expandSportId: Long, val expandSubSportId: Long)

/** A sport row of the filter: [checked] when all its championships are chosen. */
data class FilterSportsUiModel(val id: Long, val name: String, val checked: Boolean, val expanded: Boolean) : AdapterItem

/** A championship row under its expanded sport. */
data class FilterChampsUiModel(val sportId: Long, val id: Long, val name: String, val checked: Boolean) : AdapterItem
