/*
 * Checks during app start whether an app update is offered and, if so, passes it to
 * updateListener. When appUpdateDomainFactory reports isUpdate, no request is made and the command
 * completes at once. Otherwise the update info is fetched in a coroutine on the default
 * dispatcher, with retries. On both paths domainResolverListener.observeDomainDefLoading is
 * called, and on the coroutine path only after the result is handled.
 */
package org.melvorix.app_start.impl.presentation.command.config

import appupdate.AppUpdateDomainFactory
import appupdatemodel.AppUpdateDomain
import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.retryRequestWithDelay
import lt.AppStartCommand
import qd.AppDispatchers
import domainresolver.DomainResolverListener
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.ConfigRequestKey
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchSafe
import nt.RequestKey

class CheckUpdateCommand(
    logger: OnexLogger,
    private val appUpdateDomainFactory: AppUpdateDomainFactory,
    private val domainResolverListener: DomainResolverListener,
    private val coroutineDispatchers: AppDispatchers
) : AppStartCommand(logger) {

    override val stepKey = AppStartStepKey.CONFIG
    override val requestKey: RequestKey = ConfigRequestKey.APP_UPDATE
    override val subCommands: List<AppStartCommand>? = null

    override val state = MutableStateFlow(CommandState.INITIALIZED)

    /**
     * Called only when the fetched update has a non-empty updateUrl; it must be set before execute
     * to take effect.
     */
    var updateListener: ((AppUpdateDomain) -> Unit)? = null

    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        // Synchronous path: no fetch is made and the state goes straight to COMPLETED.
        if (appUpdateDomainFactory.isUpdate()) {
            domainResolverListener.observeDomainDefLoading()
            state.value = CommandState.COMPLETED
        } else {
            coroutineScope.launchSafe(
                context = coroutineDispatchers.default,
                onError = { throwable: Throwable -> throwable.printStackTrace() }
            ) {
                AppLogger.log("ALARM1 START check update")
                // Retries the fetch with a 3-second delay between attempts; only the final Result
                // is examined below.
                val result = retryRequestWithDelay("checkUpdateSuspend", 4, 3.seconds) {
                    appUpdateDomainFactory.getAppUpdateDomain()
                }
                result.onSuccess { appUpdateDomain ->
                    AppLogger.log("ALARM1 END check update")
                    // An empty updateUrl means there is no update to offer, so the state becomes
                    // COMPLETED rather than COMPLETED_WITH_NAVIGATION.
                    if (appUpdateDomain.updateUrl.isNotEmpty()) {
                        state.value = CommandState.COMPLETED_WITH_NAVIGATION
                        updateListener?.invoke(appUpdateDomain)
                    } else {
                        state.value = CommandState.COMPLETED
                    }
                }
                result.onFailure { throwable ->
                    AppLogger.log("ALARM1 ERROR check update: ${throwable.localizedMessage}")
                    // A failed check is not shown as FAILED in the state; the error goes only to
                    // handleExecuteError, unlike in GeoCommand.
                    state.value = CommandState.COMPLETED
                    handleExecuteError(throwable)
                }

                domainResolverListener.observeDomainDefLoading()
            }
        }
    }
}
