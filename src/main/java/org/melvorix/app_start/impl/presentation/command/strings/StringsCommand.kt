/*
 * Loads the app's strings as one start-up step with no child commands. execute marks the state
 * flow IN_PROGRESS, then runs the strings use case on the io dispatcher inside the caller's scope.
 * The state ends COMPLETED on success or FAILED on error, and errors go on to handleError.
 */
package org.melvorix.app_start.impl.presentation.command.strings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand
import nt.RequestKey
import com.melvorix.onexcore.OnexLogger
import org.melvorix.app_start.impl.domain.usecase.GetAppStringsUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.StringsRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import qd.AppDispatchers

internal class StringsCommand(
    logger: OnexLogger,
    private val getAppStringsUseCase: GetAppStringsUseCase,
    private val coroutineDispatchers: AppDispatchers
): AppStartCommand(logger) {
    override val stepKey = AppStartStepKey.STRINGS
    override val requestKey: RequestKey = StringsRequestKey.STRINGS
    override val childCommands: List<AppStartCommand>? = null
    /**
     * Starts at INITIALIZED and moves to IN_PROGRESS synchronously, before the coroutine is
     * launched.
     */
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        coroutineScope.launchCatching({
            AppLogger.log("ALARM1 ERROR getStrings: ${it.localizedMessage}")
            // FAILED is set before handleError runs, so the state already shows the failure during
            // that handling.
            state.value = CommandState.FAILED
            handleError(it)
        }, context = coroutineDispatchers.io) {
            AppLogger.log("ALARM1 START getStrings")
            getAppStringsUseCase.invoke()
            AppLogger.log("ALARM1 END getStrings")
            // Reached only when the use case returns without throwing.
            state.value = CommandState.COMPLETED
        }
    }
}
