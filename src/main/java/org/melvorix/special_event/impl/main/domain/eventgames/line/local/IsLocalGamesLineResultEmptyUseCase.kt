/*
 * Checks the shared line store: true while it holds nothing or only an error, false once a success
 * is stored.
 */
package org.melvorix.special_event.impl.main.domain.eventgames.line.local

import javax.inject.Inject
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsLocalDataSource
import org.melvorix.special_event.impl.main.data.eventgames.isEmpty

/** Whether no line games are stored yet. */
class IsLocalGamesLineResultEmptyUseCase @Inject constructor(private val dataSource: EventGamesStreamsLocalDataSource) {
    operator fun invoke(): Boolean = dataSource.line.isEmpty()
}
