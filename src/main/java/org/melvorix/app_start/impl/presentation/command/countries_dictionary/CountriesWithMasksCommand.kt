/*
 * Loads the countries-with-masks dictionary as one command of the countries-dictionary app start
 * step. execute sets IN_PROGRESS, then launches a block on the IO dispatcher that calls the use
 * case with logging around it. The block sets COMPLETED as its last statement, so COMPLETED is
 * reached only if the load returns without throwing. On error, the failure is logged, the state
 * becomes FAILED, and the throwable is passed to the base class's handleError.
 */
package org.melvorix.app_start.impl.presentation.command.countries_dictionary

import com.melvorix.onexcore.OnexLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import lt.AppStartCommand as BaseCommand
import nt.RequestKey
import org.melvorix.app_start.impl.domain.usecase.GetCountriesWithMasksUseCase
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.CountriesDictionaryRequestKey
import org.melvorix.ui_common.utils.Alarm1Logger
import org.melvorix.ui_common.utils.launchWithErrorHandling
import qd.AppDispatchers

internal class CountriesWithMasksCommand(
    logger: OnexLogger,
    private val getCountriesWithMasksUseCase: GetCountriesWithMasksUseCase,
    private val coroutineDispatchers: AppDispatchers
) : BaseCommand(logger) {

    /**
     * Shares the COUNTRIES_DICTIONARY step key with CurrenciesCommand. The request key on the next
     * line is what tells the two commands apart.
     */
    override val stepKey = AppStartStepKey.COUNTRIES_DICTIONARY
    override val requestKey: RequestKey = CountriesDictionaryRequestKey.COUNTRIES_WITH_MASKS
    override val state = MutableStateFlow(CommandState.INITIALIZED)

    override var subCommands: List<BaseCommand>? = null

    override fun execute(coroutineScope: CoroutineScope) {
        // This is set before launching, so the state leaves INITIALIZED even if the coroutine has
        // not started yet.
        state.value = CommandState.IN_PROGRESS

        // In onError, FAILED is assigned before handleError is called, so the state already shows
        // the failure when the base class handles it.
        coroutineScope.launchWithErrorHandling(
            coroutineDispatcher = coroutineDispatchers.io,
            onError = { throwable: Throwable ->
                Alarm1Logger.logger.log("ALARM1 ERROR loadCountriesWithMasks: ${throwable.localizedMessage}")
                state.value = CommandState.FAILED
                handleError(throwable)
            },
            block = {
                Alarm1Logger.logger.log("ALARM1 START loadCountriesWithMasks")
                getCountriesWithMasksUseCase.loadCountriesWithMasks()
                Alarm1Logger.logger.log("ALARM1 END loadCountriesWithMasks")

                state.value = CommandState.COMPLETED
            }
        )
    }
}
