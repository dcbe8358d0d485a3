package org.melvorix.analytics.domain

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Sends a cyber screen's analytics event (stand-in: written to the app log). */
class CyberAnalyticUseCase @Inject constructor() {
    suspend fun send(event: AnalyticsEventModel) =
        AppLogger.log("analytics: ${event.eventType} game=${event.gameId} from=${event.entryPoint.name}")
}
