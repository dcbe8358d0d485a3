/*
 * Loads the currencies dictionary as a command of the countries-dictionary app start step, with
 * the same structure as CountriesWithMasksCommand. execute marks the command IN_PROGRESS and
 * launches the use case call on the IO dispatcher. COMPLETED is set at the end of the block, after
 * the load returns. A thrown error is logged, sets FAILED, and is handed to handleError.
 */
package org.melvorix.app_start.impl.presentation.command.countries_dictionary

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand as BaseCommand
import nt.RequestKey
import org.melvorix.app_start.impl.domain.usecase.GetCurrenciesUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.CountriesDictionaryRequestKey
import org.melvorix.ui_common.utils.Alarm1Logger
import org.melvorix.ui_common.utils.launchWithErrorHandling
import qd.AppDispatchers

internal class CurrenciesCommand(
    logger: OnexLogger,
    private val getCurrenciesUseCase: GetCurrenciesUseCase,
    private val coroutineDispatchers: AppDispatchers
) : BaseCommand(logger) {

    /**
     * The step key matches CountriesWithMasksCommand. The CURRENCIES request key identifies this
     * particular command within that step.
     */
    override val stepKey = AppStartStepKey.COUNTRIES_DICTIONARY
    override val requestKey: RequestKey = CountriesDictionaryRequestKey.CURRENCIES
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    override var subCommands: List<BaseCommand>? = null

    override fun execute(coroutineScope: CoroutineScope) {
        // This is set synchronously, before the launch, so observers see IN_PROGRESS immediately.
        state.value = CommandState.IN_PROGRESS

        // If loadCurrencies throws, the COMPLETED assignment in block is skipped, and onError sets
        // FAILED instead.
        coroutineScope.launchWithErrorHandling(
            coroutineDispatcher = coroutineDispatchers.io,
            onError = { throwable: Throwable ->
                Alarm1Logger.logger.log("ALARM1 ERROR loadCurrencies: ${throwable.localizedMessage}")
                state.value = CommandState.FAILED
                handleError(throwable)
            },
            block = {
                Alarm1Logger.logger.log("ALARM1 START loadCurrencies")
                getCurrenciesUseCase.loadCurrencies()
                Alarm1Logger.logger.log("ALARM1 END loadCurrencies")

                state.value = CommandState.COMPLETED
            }
        )
    }
}
