/*
 * Syncs the local time difference at app start as one command of the OTHER step, on the IO
 * dispatcher. The update use case runs inside retryWithTimeout, and its Result is logged, with a
 * failure forwarded to handleError without being thrown. When launchCatching reports success, the
 * current time is saved as the last update and the time-diff worker is started before the state
 * becomes COMPLETED.
 */
package org.melvorix.app_start.impl.presentation.command.other

import lt.AppStartCommand
import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.retryWithTimeout
import qd.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.OtherRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import nt.RequestKey
import timediffworker.LocalTimeDiffWorkerProvider
import timediff.SetLastTimeUpdatedUseCase
import timediff.UpdateLocalTimeDiffUseCase

internal class TimeDiffCommand(
    logger: OnexLogger,
    private val updateLocalTimeDiffUseCase: UpdateLocalTimeDiffUseCase,
    private val setLastTimeUpdatedUseCase: SetLastTimeUpdatedUseCase,
    private val localTimeDiffWorkerProvider: LocalTimeDiffWorkerProvider,
    private val coroutineDispatchers: AppDispatchers
) : AppStartCommand(logger) {

    override lateinit var commands: List<AppStartCommand>

    override val stepKey = AppStartStepKey.OTHER

    override val requestKey: RequestKey = OtherRequestKey.TIME_DIFF

    override val state: MutableStateFlow<CommandState> = MutableStateFlow(CommandState.INITIALIZED)

    /**
     * The state turns IN_PROGRESS before launching, and in this class only onSuccess moves it on,
     * to COMPLETED.
     */
    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        coroutineScope.launchCatching(
            onError = {
                it.printStackTrace()
            },
            onSuccess = {
                setLastTimeUpdatedUseCase.invoke(System.currentTimeMillis())
                localTimeDiffWorkerProvider.start()
                state.value = CommandState.COMPLETED
            },
            dispatcher = coroutineDispatchers.io,
            block = {
                AppLogger.log("ALARM1 START getTimeDiff")
                retryWithTimeout(
                    tag = "updateLocalTimeDiffUseCase",
                    intervalSeconds = 4,
                    timeout = 3.toDuration(DurationUnit.SECONDS),
                ) {
                    // Runs under retryWithTimeout with a 3-second timeout and a 4-second interval,
                    // and the returned Result drives the two branches below.
                    updateLocalTimeDiffUseCase()
                }.onSuccess {
                    AppLogger.log("ALARM1 END getTimeDiff")
                }.onFailure {
                    AppLogger.log("ALARM1 ERROR getTimeDiff: ${it.localizedMessage}")
                    // The error is handled here rather than rethrown, so the block itself returns
                    // normally even after a failed sync.
                    handleError(it)
                }
            }
        )
    }
}
