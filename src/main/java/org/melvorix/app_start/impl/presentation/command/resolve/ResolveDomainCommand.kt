/*
 * Resolves the API domain at app start, applies it as the endpoint, logs it with the current
 * language, then checks prophylaxis, all on the IO dispatcher. On success the state becomes
 * COMPLETED and onCompleteCallback runs. On any thrown error the state returns to INITIALIZED so
 * execute can run again, and onErrorCallback receives the mirror flag. Both callbacks are read
 * only when the coroutine ends, so a listener assigned after execute but before that point is
 * still called.
 */
package org.melvorix.app_start.impl.presentation.command.resolve

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.await
import lt.AppStartCommand
import mc.DomainResolver
import nt.RequestKey
import od.IsTestBuildUseCase
import org.melvorix.app_start.impl.domain.usecase.UpdateApiEndpointUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.ResolveRequestKey
import org.melvorix.onexlocalization.GetLanguageUseCase
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchCatching
import ps.LogApplyDomainUseCase
import qd.AppDispatchers
import ur2.ProphylaxisBackgroundExecutor
import ur2.ProphylaxisFeature

class ResolveDomainCommand(
    logger: OnexLogger,
    private val domainResolver: DomainResolver,
    private val updateApiEndpointUseCase: UpdateApiEndpointUseCase,
    private val logApplyDomainUseCase: LogApplyDomainUseCase,
    private val getLanguageUseCase: GetLanguageUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val isTestBuildUseCase: IsTestBuildUseCase,
    private val prophylaxisFeature: ProphylaxisFeature,
    private val prophylaxisBackgroundExecutor: ProphylaxisBackgroundExecutor,
    private val coroutineDispatchers: AppDispatchers,
) : AppStartCommand(logger) {

    override val stepKey: AppStartStepKey = AppStartStepKey.RESOLVE
    override val requestKey: RequestKey = ResolveRequestKey.RESOLVE_DOMAIN
    override var subCommands: List<AppStartCommand>? = null
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    /**
     * Optional listener called after a successful resolve, once the state is already COMPLETED.
     */
    var onCompleteCallback: (() -> Unit)? = null
    /**
     * Optional listener for failures; its argument comes from isFeatureEnabled, so it is true when
     * the mirror flag is set or, if the config read throws, when this is a test build.
     */
    var onErrorCallback: ((isFeatureEnabled: Boolean) -> Unit)? = null

    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS

        coroutineScope.launchCatching(
            { throwable ->
                AppLogger.log("ALARM1 ERROR resolve domain: ${throwable.localizedMessage}")
                // Resetting to INITIALIZED instead of COMPLETED leaves the command in its
                // not-yet-run state after a failure.
                state.value = CommandState.INITIALIZED
                logError(throwable)
                onErrorCallback?.invoke(isFeatureEnabled())
            },
            dispatcher = coroutineDispatchers.io
        ) {
            AppLogger.log("ALARM1 START resolve domain")
            // await suspends on the Rx source, and an error from it is thrown into the handler
            // above.
            val resolvedDomain = domainResolver.resolveDomain().await()
            AppLogger.log("ALARM1 END resolve domain $resolvedDomain")
            // The endpoint is switched before logging and before the prophylaxis check, so both
            // run after the new domain is in place.
            updateApiEndpointUseCase(resolvedDomain)
            logApplyDomainUseCase(getLanguageUseCase(), resolvedDomain)

            // An exception here still reaches the error handler, even though the domain has
            // already been applied.
            checkProphylaxisEnabled()

            // The state is set before the callback, so a listener that reads state sees COMPLETED.
            state.value = CommandState.COMPLETED
            onCompleteCallback?.invoke()
        }
    }

    // Starts the background prophylaxis executor when prophylaxis is not currently enabled.
    private suspend fun checkProphylaxisEnabled() {
        prophylaxisFeature.checkUseCase().invoke().takeIf {
            !it.isEnabled
        }?.also {
            prophylaxisBackgroundExecutor.start()
        }
    }

    // Falls back to the test build flag when the remote config cannot be read.
    private fun isFeatureEnabled(): Boolean {
        return try {
            getRemoteConfigUseCase().casinoModel.mirror
        } catch (e: Throwable) {
            isTestBuildUseCase()
        }
    }
}
