/*
 * Runs the remote-config step of app start. execute sets the state to IN_PROGRESS, then launches a
 * coroutine on the IO dispatcher that loads the remote config through the retrying use case,
 * logging before and after. On error, the throwable is logged and passed to the base class's
 * handleError. The completion callback runs the language-code scenario and only then sets
 * COMPLETED.
 */
package org.melvorix.app_start.impl.presentation.command.config

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand as BaseCommand
import nt.RequestKey
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.ConfigRequestKey
import org.melvorix.remoteconfig.domain.usecases.LoadRemoteConfigWithRetryUseCase
import org.melvorix.remoteconfig.domain.usecases.SetLangCodeScenario
import org.melvorix.ui_common.utils.Alarm1Logger
import org.melvorix.ui_common.utils.launchWithErrorHandling
import qd.AppDispatchers

internal class RemoteConfigCommand(
    logger: OnexLogger,
    private val loadRemoteConfigWithRetryUseCase: LoadRemoteConfigWithRetryUseCase,
    private val setLangCodeScenario: SetLangCodeScenario,
    private val coroutineDispatchers: AppDispatchers
) : BaseCommand(logger) {

    override val stepKey = AppStartStepKey.CONFIG
    override val requestKey: RequestKey = ConfigRequestKey.REMOTE_CONFIG
    /**
     * The state starts at INITIALIZED and is the value observers read to follow this step. execute
     * changes it before anything is launched.
     */
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    /**
     * Left null, so this command declares no nested commands.
     */
    override var subCommands: List<BaseCommand>? = null

    override fun execute(coroutineScope: CoroutineScope) {
        // This is assigned on the caller's thread before the coroutine is launched, so state
        // leaves INITIALIZED even while the IO work has not started yet.
        state.value = CommandState.IN_PROGRESS

        // setLangCodeScenario runs in onComplete rather than in block. COMPLETED is assigned only
        // after that call returns, so observers see completion once the language code has been
        // applied.
        coroutineScope.launchWithErrorHandling(
            coroutineDispatcher = coroutineDispatchers.io,
            onError = { throwable: Throwable ->
                Alarm1Logger.logger.log("ALARM1 ERROR load remote config: ${throwable.localizedMessage}")
                handleError(throwable)
            },
            onComplete = {
                setLangCodeScenario()
                state.value = CommandState.COMPLETED
            },
            block = {
                Alarm1Logger.logger.log("ALARM1 START load remote config")
                loadRemoteConfigWithRetryUseCase.loadRemoteConfig()
                Alarm1Logger.logger.log("ALARM1 END load remote config")
            }
        )
    }
}
