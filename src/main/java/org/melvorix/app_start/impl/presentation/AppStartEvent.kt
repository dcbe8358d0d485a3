/*
 * Signals from AppStartViewModel to the screen; the view model sets Idle again once the screen
 * reports each one handled.
 */
package org.melvorix.app_start.impl.presentation

import org.melvorix.app_start.impl.presentation.service.DownloadVideoBackgroundServiceParams

sealed interface AppStartEvent {
    object Idle : AppStartEvent
    object NoConnection : AppStartEvent
    object HideSnackbar : AppStartEvent
    class StartDownload(val params: DownloadVideoBackgroundServiceParams) : AppStartEvent
}
