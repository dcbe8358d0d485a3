package org.melvorix.statistic.stage.impl.stagetable.presentation.common.model

/** A group of the standings in the group filter, and whether its rows are shown. */
data class GroupFilterUiModel(val title: String, val isSelected: Boolean)
