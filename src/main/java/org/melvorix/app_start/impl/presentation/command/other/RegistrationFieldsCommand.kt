/*
 * Fetches registration field data at app start as one command of the OTHER step, run on the IO
 * dispatcher. execute marks the state IN_PROGRESS, and then a remote-config flag picks which of
 * two updating use cases runs. Success sets COMPLETED. Any thrown error is logged, sets FAILED and
 * is passed to handleError.
 */
package org.melvorix.app_start.impl.presentation.command.other

import lt.AppStartCommand
import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.retryOnFailure
import qd.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.OtherRequestKey
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import registration.UpdateRegistrationFieldsUseCase
import nt.RequestKey

internal class RegistrationFieldsCommand(
    logger: OnexLogger,
    private val updateRegistrationFieldsUseCase: UpdateRegistrationFieldsUseCase,
    private val updateRegistrationTypesFieldsUseCase: UpdateRegistrationFieldsUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val coroutineDispatchers: AppDispatchers
) : AppStartCommand(logger) {

    /**
     * Declared lateinit, so it must be assigned before anything reads it; nothing in this class
     * reads it.
     */
    override lateinit var commands: List<AppStartCommand>

    override val stepKey = AppStartStepKey.OTHER

    override val requestKey: RequestKey = OtherRequestKey.REGISTRATION_FIELDS

    /**
     * Starts at INITIALIZED and is moved only by execute: first to IN_PROGRESS, then to COMPLETED
     * or FAILED.
     */
    override val state: MutableStateFlow<CommandState> = MutableStateFlow(CommandState.INITIALIZED)

    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        coroutineScope.launchCatching(
            onError = {
                AppLogger.log("ALARM1 ERROR getRegistrationFields: ${it.localizedMessage}")
                state.value = CommandState.FAILED
                handleError(it)
            },
            dispatcher = coroutineDispatchers.io,
            block = {
                AppLogger.log("ALARM1 START getRegistrationFields")
                if (getRemoteConfigUseCase().registrationFieldsEnabled) {
                    updateRegistrationFieldsUseCase()
                } else {
                    // With the flag off, the types use case is wrapped in retryOnFailure with a
                    // 5-second interval. getOrThrow rethrows a final failure, so onError sets
                    // FAILED instead of the command reporting COMPLETED.
                    retryOnFailure(
                        tag = "updateRegistrationTypesFieldsUseCase",
                        intervalSeconds = 5
                    ) {
                        updateRegistrationTypesFieldsUseCase()
                    }.getOrThrow()
                }
                AppLogger.log("ALARM1 END getRegistrationFields")

                state.value = CommandState.COMPLETED
            }
        )
    }
}
