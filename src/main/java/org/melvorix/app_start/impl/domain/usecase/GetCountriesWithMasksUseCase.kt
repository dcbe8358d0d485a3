/*
 * Loads the "Countries" dictionary into AppStartRepository, where it is then read back by that
 * name.
 */
package org.melvorix.app_start.impl.domain.usecase

import javax.inject.Inject
import org.melvorix.app_start.impl.data.AppStartRepository

/** The countries with their phone masks. */
class GetCountriesWithMasksUseCase @Inject constructor(private val repository: AppStartRepository) {
    suspend fun loadCountriesWithMasks() = repository.loadDictionary("Countries")
}
