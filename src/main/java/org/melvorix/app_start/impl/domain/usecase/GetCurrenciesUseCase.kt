/*
 * Loads the "Currencies" dictionary into AppStartRepository; callers read it back by that same
 * name.
 */
package org.melvorix.app_start.impl.domain.usecase

import javax.inject.Inject
import org.melvorix.app_start.impl.data.AppStartRepository

/** The currencies. */
class GetCurrenciesUseCase @Inject constructor(private val repository: AppStartRepository) {
    suspend fun loadCurrencies() = repository.loadDictionary("Currencies")
}
