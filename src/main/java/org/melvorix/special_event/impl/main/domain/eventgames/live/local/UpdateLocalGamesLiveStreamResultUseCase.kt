/*
 * Replaces the live store's last result; its collectors get the new result unless it equals the
 * old one.
 */
package org.melvorix.special_event.impl.main.domain.eventgames.live.local

import javax.inject.Inject
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsLocalDataSource
import sportgames.SportGameItem
import streamresult.StreamResult

/** Stores the live stream's last result for the screen. */
class UpdateLocalGamesLiveStreamResultUseCase @Inject constructor(private val dataSource: EventGamesStreamsLocalDataSource) {
    operator fun invoke(result: StreamResult<List<SportGameItem>>) {
        dataSource.live.value = result
    }
}
