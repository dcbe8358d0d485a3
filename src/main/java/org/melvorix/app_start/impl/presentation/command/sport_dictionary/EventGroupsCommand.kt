/*
 * Fetches the event-groups dictionary during app start by calling the use case on the IO
 * dispatcher, and reports progress only through the state flow, which goes INITIALIZED,
 * IN_PROGRESS, then COMPLETED or FAILED. The caller starts it with execute and supplies the scope
 * that owns the coroutine.
 */
package org.melvorix.app_start.impl.presentation.command.sport_dictionary

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import nt.RequestKey
import org.melvorix.app_start.impl.domain.usecase.GetEventGroupsUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.SportDictionaryRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import lt.AppStartCommand
import qd.AppDispatchers

class EventGroupsCommand(
    logger: OnexLogger,
    private val getEventGroupsUseCase: GetEventGroupsUseCase,
    private val coroutineDispatchers: AppDispatchers,
) : AppStartCommand(logger) {
    /**
     * All three sport-dictionary commands share this step key; the request key below is what tells
     * them apart.
     */
    override val stepKey: AppStartStepKey = AppStartStepKey.SPORT_DICTIONARY
    override val requestKey: RequestKey = SportDictionaryRequestKey.EVENT_GROUPS

    override val state = MutableStateFlow(CommandState.INITIALIZED)
    /**
     * Null means this command has no child commands of its own.
     */
    override var subCommands: List<AppStartCommand>? = null

    override fun execute(coroutineScope: CoroutineScope) {
        // Set before launching, so observers see the step as running even before the coroutine is
        // dispatched.
        state.value = CommandState.IN_PROGRESS
        coroutineScope.launchCatching(
            coroutineContext = coroutineDispatchers.io,
            block = {
                AppLogger.log("ALARM1 START loadEventGroups")
                getEventGroupsUseCase()
                AppLogger.log("ALARM1 END loadEventGroups")
                state.value = CommandState.COMPLETED
            },
            onError = { throwable ->
                AppLogger.log("ALARM1 ERROR loadEventGroups: ${throwable.localizedMessage}")
                state.value = CommandState.FAILED
                handleError(throwable)
            }
        )
    }
}
