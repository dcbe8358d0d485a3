/*
 * Keeps the latest cricket match progress list in a shared flow for observers.
 */
package org.melvorix.statistic.match_progress.match_progress_cricket.data.datasource

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import model.MatchProgressCricketItem

class MatchProgressCricketFlowDataSource {

    /**
     * With replay = 1, a new collector gets the most recent list at once. Before the first emit,
     * it waits until a list arrives.
     */
    private val mutableProgressFlow = MutableSharedFlow<List<MatchProgressCricketItem>>(replay = 1)
    val progressFlow: SharedFlow<List<MatchProgressCricketItem>>
        get() = mutableProgressFlow.asSharedFlow()

    suspend fun emitProgress(matchProgressList: List<MatchProgressCricketItem>) {
        mutableProgressFlow.emit(matchProgressList)
    }
}
