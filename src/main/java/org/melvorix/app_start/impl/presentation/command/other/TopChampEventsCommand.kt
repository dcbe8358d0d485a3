/*
 * Preloads special event info during app start and reports progress through a state flow. execute
 * marks the command IN_PROGRESS and launches a coroutine on the default dispatcher that runs the
 * preload under runWithRetry. The onComplete block then marks it COMPLETED. Preload failures come
 * back as a result and are logged instead of thrown, so a failed preload still finishes the
 * coroutine normally.
 */
package org.melvorix.app_start.impl.presentation.command.other

import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.runWithRetry
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand
import nt.RequestKey
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.OtherRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import a73.PreloadSpecialEventInfoUseCase
import qd.AppDispatchers

class TopChampEventsCommand(
    logger: OnexLogger,
    private val preloadSpecialEventInfoUseCase: PreloadSpecialEventInfoUseCase,
    private val coroutineDispatchers: AppDispatchers,
) : AppStartCommand(logger) {

    override val stepKey: AppStartStepKey = AppStartStepKey.OTHER
    override val requestKey: RequestKey = OtherRequestKey.TOP_CHAMP_EVENTS
    override var subCommands: List<AppStartCommand>? = null
    /**
     * Starts INITIALIZED and moves only forward here: IN_PROGRESS on execute, then COMPLETED from
     * onComplete.
     */
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS

        coroutineScope.launchCatching(
            Throwable::printStackTrace,
            dispatcher = coroutineDispatchers.default,
            onComplete = {
                state.value = CommandState.COMPLETED
            }
        ) {
            AppLogger.log("ALARM1 START getTopChampEvents")
            // Retries the preload with the attempt count and three-second interval passed here,
            // and yields a result that the chained handlers inspect.
            runWithRetry("preloadSpecialEventInfoUseCase", 4, 3.toDuration(DurationUnit.SECONDS)) {
                preloadSpecialEventInfoUseCase()
            }
                .onSuccess {
                    AppLogger.log("ALARM1 END getTopChampEvents")
                }
                .onFailure { throwable ->
                    AppLogger.log("ALARM1 ERROR getTopChampEvents: ${throwable.localizedMessage}")
                    // Reached only once runWithRetry gives up, so the final error is recorded once
                    // through the base command logger.
                    logError(throwable)
                }
        }
    }
}
