/*
 * Runs the games-actions update as one app-start step in the OTHER group, keyed GAMES_CONFIG, on
 * the IO dispatcher. The command moves its state flow from INITIALIZED to IN_PROGRESS when execute
 * is called, then to COMPLETED from the launch's finish callback.
 */
package org.melvorix.app_start.impl.presentation.command.other

import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.withRetry
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand
import lx1.UpdateGamesActionsUseCase
import nt.RequestKey
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.OtherRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchSafe
import qd.AppDispatchers

class GamesConfigCommand(
    logger: OnexLogger,
    private val updateGamesActionsUseCase: UpdateGamesActionsUseCase,
    private val coroutineDispatchers: AppDispatchers
) : AppStartCommand(logger) {

    override val stepKey: AppStartStepKey = AppStartStepKey.OTHER

    override val requestKey: RequestKey = OtherRequestKey.GAMES_CONFIG

    /**
     * Null means this command has no nested commands.
     */
    override var subCommands: MutableList<AppStartCommand>? = null

    override val state: MutableStateFlow<CommandState> = MutableStateFlow(CommandState.INITIALIZED)

    override fun execute(coroutineScope: CoroutineScope) {
        // This is set before the launch, so observers already see IN_PROGRESS when execute
        // returns.
        state.value = CommandState.IN_PROGRESS
        coroutineScope.launchSafe(
            handlerDispatcher = coroutineDispatchers.io,
            onError = Throwable::printStackTrace,
            onFinish = {
                state.value = CommandState.COMPLETED
            },
        ) {
            AppLogger.log("ALARM1 START getGamesConfig")
            // The use case is retried with maxRetries 4 and 3 seconds between tries, and onSuccess
            // and onFailure act on the returned outcome.
            withRetry(
                tag = "updateGamesActionsUseCase",
                maxRetries = 4,
                delay = 3.seconds,
            ) {
                updateGamesActionsUseCase()
            }.onSuccess {
                AppLogger.log("ALARM1 END getGamesConfig")
            }.onFailure {
                AppLogger.log("ALARM1 ERROR getGamesConfig: ${it.localizedMessage}")
                // The final failure goes to the base class's handleError.
                handleError(it)
            }
        }
    }
}
