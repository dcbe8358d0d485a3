/*
 * Resolves the device's country during app start by refreshing geo IP data, storing a country code
 * and notifying an optional listener. execute sets the shared state flow to IN_PROGRESS right
 * away, then does the work in a coroutine on the default dispatcher. The state ends as COMPLETED,
 * or as FAILED if any step throws, with the error also passed to handleExecuteError.
 */
package org.melvorix.app_start.impl.presentation.command.check_geo

import com.melvorix.onexcore.OnexLogger
import com.melvorix.onexcore.utils.ext.retryRequest
import lt.AppStartCommand
import xb.GetCommonConfigUseCase
import qd.AppDispatchers
import geoip.UpdateGeoIpUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.CheckGeoRequestKey
import org.melvorix.remoteconfig.domain.usecases.SaveCountryCodeUseCase
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.launchSafe
import nt.RequestKey

class GeoCommand(
    logger: OnexLogger,
    private val updateGeoIpUseCase: UpdateGeoIpUseCase,
    private val saveCountryCodeUseCase: SaveCountryCodeUseCase,
    private val coroutineDispatchers: AppDispatchers,
    private val getCommonConfigUseCase: GetCommonConfigUseCase
) : AppStartCommand(logger) {

    override val stepKey = AppStartStepKey.CHECK_GEO
    override val requestKey: RequestKey = CheckGeoRequestKey.GEO
    override val subCommands: List<AppStartCommand>? = null

    /**
     * state is this one mutable instance, so observers see every state that execute
     * writes.
     */
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    /**
     * Must be set before execute to receive anything; it is read once, after the country code is
     * saved, on the default dispatcher.
     */
    var countryCodeListener: ((String) -> Unit)? = null

    override fun execute(coroutineScope: CoroutineScope) {
        state.value = CommandState.IN_PROGRESS
        coroutineScope.launchSafe(
            onError = { throwable ->
                AppLogger.log("ALARM1 ERROR preloadGeo: ${throwable.localizedMessage}")
                state.value = CommandState.FAILED
                handleExecuteError(throwable)
            },
            context = coroutineDispatchers.default
        ) {
            AppLogger.log("ALARM1 START preloadGeo")
            // getOrThrow turns a failure still left after retryRequest into an exception, which
            // reaches onError and marks the command FAILED.
            val countryCodeFromUpdate = retryRequest("updateGeoIpUseCase", 5L) {
                updateGeoIpUseCase()
            }.getOrThrow().countryCode
            AppLogger.log("ALARM1 END preloadGeo")
            val countryCode = getCommonConfigUseCase().countryCode
            // The configured country code wins; the geo IP one is only a fallback.
            saveCountryCodeUseCase(countryCode.ifEmpty { countryCodeFromUpdate })
            // The listener always gets the geo IP code, even when the saved value came from the
            // common config.
            countryCodeListener?.invoke(countryCodeFromUpdate)
            state.value = CommandState.COMPLETED
        }
    }
}
