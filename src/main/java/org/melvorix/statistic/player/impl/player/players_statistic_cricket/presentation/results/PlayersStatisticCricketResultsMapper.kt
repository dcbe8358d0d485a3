/*
 * Turns domain result sections and cells into the flat row list used by the results adapter. Each
 * non-empty section becomes one header row followed by one info row per cell.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results

import models.CricketResultCell
import models.CricketResultSection
import uimodels.ResultHeaderItem
import uimodels.ResultInfoItem
import uimodels.ResultItem

fun CricketResultSection.mapSection(): List<ResultItem> =
    mutableListOf<ResultItem>().apply {
        // A section without cells yields no header either
        if (cells.isEmpty()) {
            return emptyList()
        }
        this += ResultHeaderItem(
            title = title
        )
        // A section with three cells therefore yields four rows: the header, then three info rows
        // in cell order.
        this += cells.map { it.mapCell() }
    }.toList()

fun CricketResultCell.mapCell() = ResultInfoItem(
    title = title,
    value = value
)
