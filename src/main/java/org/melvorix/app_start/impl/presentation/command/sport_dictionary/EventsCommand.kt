/*
 * Loads the events dictionary as one app-start step. execute marks the state IN_PROGRESS, then
 * runs the use case on the IO dispatcher inside the given scope. The state flow becomes COMPLETED
 * only after the call returns, or FAILED when it throws.
 */
package org.melvorix.app_start.impl.presentation.command.sport_dictionary

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import nt.RequestKey
import org.melvorix.app_start.impl.domain.usecase.GetEventsUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.SportDictionaryRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import lt.AppStartCommand
import qd.AppDispatchers

class EventsCommand(
    logger: OnexLogger,
    private val getEventsUseCase: GetEventsUseCase,
    private val coroutineDispatchers: AppDispatchers,
) : AppStartCommand(logger) {
    override val stepKey: AppStartStepKey = AppStartStepKey.SPORT_DICTIONARY
    /**
     * Distinguishes this command from the other SPORT_DICTIONARY commands, which share the step
     * key.
     */
    override val requestKey: RequestKey = SportDictionaryRequestKey.EVENTS

    /**
     * Starts as INITIALIZED until execute is called; it is the only outcome the command exposes.
     */
    override val state = MutableStateFlow(CommandState.INITIALIZED)
    override var subCommands: List<AppStartCommand>? = null



    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        // On failure the state is set to FAILED before the throwable is passed to the base class's
        // handleError, so the flow already shows the failure while the error is handled.
        coroutineScope.launchCatching(
            coroutineContext = coroutineDispatchers.io,
            block = {
                AppLogger.log("ALARM1 START loadEvents")
                getEventsUseCase()
                AppLogger.log("ALARM1 END loadEvents")
                state.value = CommandState.COMPLETED
            },
            onError = { throwable ->
                AppLogger.log("ALARM1 ERROR loadEvents: ${throwable.localizedMessage}")
                state.value = CommandState.FAILED
                handleError(throwable)
            }
        )
    }
}
