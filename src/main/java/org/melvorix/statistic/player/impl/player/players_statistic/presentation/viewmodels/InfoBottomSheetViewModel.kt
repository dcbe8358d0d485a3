/*
 * Two view models for the cricket statistic sheets, both reading the shared local data source: one
 * lists the current table type's columns, the other the table choices. Each flow emits a single
 * snapshot taken when its getter is called, so later changes to the data source appear only on the
 * next call.
 */
package org.melvorix.statistic.player.impl.player.players_statistic.presentation.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.models.InfoAdapterUiModel
import org.melvorix.statistic.player.impl.player.players_statistic.presentation.models.SelectorAdapterUiModel
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.data.PlayersStatisticCricketLocalDataSource
import xj.StringResources

/** The columns of the table shown (batting or bowling), each with its full name. */
class InfoBottomSheetViewModel(private val localDataSource: PlayersStatisticCricketLocalDataSource) : ViewModel() {

    /**
     * Missing columns, short titles or full names become empty, and a column with a null type
     * never matches.
     */
    fun getItems(): Flow<List<InfoAdapterUiModel>> = flowOf(
        localDataSource.statistic.columns.orEmpty()
            .filter { it.type == localDataSource.tableType }
            .map { InfoAdapterUiModel(it.short.orEmpty(), it.title.orEmpty()) }
    )
}

/** The tables to choose from, batting (0) and bowling (1), the one shown marked. */
class SelectorsBottomSheetViewModel(private val localDataSource: PlayersStatisticCricketLocalDataSource) : ViewModel() {

    /**
     * The list index is both the id handed back and the tableType value compared here, so the
     * order of the two resources fixes their ids.
     */
    fun getSelectorsState(): Flow<List<SelectorAdapterUiModel>> = flowOf(
        listOf(StringResources.players_statistic_batting, StringResources.players_statistic_bowling).mapIndexed { id, title ->
            SelectorAdapterUiModel(id, title, id == localDataSource.tableType)
        }
    )
}
