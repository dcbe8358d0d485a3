/*
 * Replaces the line store's last result; its collectors get the new result unless it equals the
 * old one.
 */
package org.melvorix.special_event.impl.main.domain.eventgames.line.local

import javax.inject.Inject
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsLocalDataSource
import sportgames.SportGameItem
import streamresult.StreamResult

/** Stores the line stream's last result for the screen. */
class UpdateLocalGamesLineStreamResultUseCase @Inject constructor(private val dataSource: EventGamesStreamsLocalDataSource) {
    operator fun invoke(result: StreamResult<List<SportGameItem>>) {
        dataSource.line.value = result
    }
}
