package org.melvorix.special_event.impl.medal_statistic.presentation.adapters

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A country's row of the medal table. */
data class MedalsStatisticUiModel(
    val countryId: Long,
    val place: Int,
    val title: String,
    val countryName: String,
    val gold: String,
    val silver: String,
    val bronze: String,
) : AdapterItem
