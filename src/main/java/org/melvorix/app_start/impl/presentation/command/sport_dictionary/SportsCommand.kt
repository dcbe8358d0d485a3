/*
 * Loads the sports dictionary during app start. execute launches the use case in the caller's
 * scope on the IO dispatcher and reports the result only through the state flow. A successful run
 * ends in COMPLETED, a thrown error ends in FAILED and goes to handleError.
 */
package org.melvorix.app_start.impl.presentation.command.sport_dictionary

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import nt.RequestKey
import org.melvorix.app_start.impl.domain.usecase.GetSportsUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.SportDictionaryRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import lt.AppStartCommand
import qd.AppDispatchers

class SportsCommand(
    logger: OnexLogger,
    private val getSportsUseCase: GetSportsUseCase,
    private val coroutineDispatchers: AppDispatchers,
) : AppStartCommand(logger) {
    override val stepKey: AppStartStepKey = AppStartStepKey.SPORT_DICTIONARY
    /**
     * Identifies the sports request within the shared SPORT_DICTIONARY step.
     */
    override val requestKey: RequestKey = SportDictionaryRequestKey.SPORTS

    override val state = MutableStateFlow(CommandState.INITIALIZED)
    /**
     * No sub-commands, so this step is finished once its own use case call ends.
     */
    override var subCommands: List<AppStartCommand>? = null



    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        // COMPLETED is written only after the use case returns, so the state never reports success
        // while the load is still running.
        coroutineScope.launchCatching(
            coroutineContext = coroutineDispatchers.io,
            block = {
                AppLogger.log("ALARM1 START loadSports")
                getSportsUseCase()
                AppLogger.log("ALARM1 END loadSports")
                state.value = CommandState.COMPLETED
            },
            onError = { throwable ->
                AppLogger.log("ALARM1 ERROR loadSports: ${throwable.localizedMessage}")
                state.value = CommandState.FAILED
                handleError(throwable)
            }
        )
    }
}
