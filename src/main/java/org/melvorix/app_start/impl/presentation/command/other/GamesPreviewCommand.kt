/*
 * Refreshes the games preview as one app-start step in the OTHER group, keyed GAMES_PREVIEW, on
 * the IO dispatcher. Its state flow goes INITIALIZED, then IN_PROGRESS when execute is called,
 * then COMPLETED from the launch's finish callback. The retry and error flow matches the
 * games-config step, with the preview scenario as the call that is retried.
 */
package org.melvorix.app_start.impl.presentation.command.other

import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.withRetry
import ix1.UpdateGamesPreviewScenario
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand
import nt.RequestKey
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.OtherRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchSafe
import qd.AppDispatchers

class GamesPreviewCommand(
    logger: OnexLogger,
    private val updateGamesPreviewScenario: UpdateGamesPreviewScenario,
    private val coroutineDispatchers: AppDispatchers
) : AppStartCommand(logger) {

    override val stepKey: AppStartStepKey = AppStartStepKey.OTHER

    override val requestKey: RequestKey = OtherRequestKey.GAMES_PREVIEW

    /**
     * Null: there are no sub-commands under this one.
     */
    override var subCommands: MutableList<AppStartCommand>? = null

    override val state: MutableStateFlow<CommandState> = MutableStateFlow(CommandState.INITIALIZED)

    override fun execute(coroutineScope: CoroutineScope) {
        // Set synchronously, before any background work runs.
        state.value = CommandState.IN_PROGRESS
        coroutineScope.launchSafe(
            handlerDispatcher = coroutineDispatchers.io,
            onError = Throwable::printStackTrace,
            onFinish = {
                state.value = CommandState.COMPLETED
            },
        ) {
            AppLogger.log("ALARM1 START getGamesPreview")
            // Up to maxRetries 4 with a 3-second delay; only the outcome after retrying reaches
            // onSuccess or onFailure.
            withRetry(
                tag = "updateGamesPreviewScenario",
                maxRetries = 4,
                delay = 3.seconds,
            ) {
                updateGamesPreviewScenario()
            }.onSuccess {
                AppLogger.log("ALARM1 END getGamesPreview")
            }.onFailure {
                AppLogger.log("ALARM1 ERROR getGamesPreview: ${it.localizedMessage}")
                // The base class's handleError receives the error left after retrying.
                handleError(it)
            }
        }
    }
}
