package gameshistory

import javax.inject.Inject
import org.melvorix.domain.betting.api.models.result.HistoryGameItem
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsLocalDataSource
import org.melvorix.special_event.impl.main.data.eventgames.isEmpty
import streamresult.StreamResult

/** Whether no played games are stored yet. */
class IsLocalGamesHistoryResultEmptyUseCase @Inject constructor(private val dataSource: EventGamesStreamsLocalDataSource) {
    operator fun invoke(): Boolean = dataSource.history.isEmpty()
}

/** Stores the history stream's last result for the screen. */
class UpdateLocalGamesHistoryStreamResultUseCase @Inject constructor(private val dataSource: EventGamesStreamsLocalDataSource) {
    operator fun invoke(result: StreamResult<List<HistoryGameItem>>) {
        dataSource.history.value = result
    }
}
