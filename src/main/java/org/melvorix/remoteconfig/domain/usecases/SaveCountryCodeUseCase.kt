/*
 * Stores the given country code in the shared repository, where later readers pick it up.
 */
package org.melvorix.remoteconfig.domain.usecases

import javax.inject.Inject
import org.melvorix.remoteconfig.data.RemoteConfigRepository

class SaveCountryCodeUseCase @Inject constructor(private val repository: RemoteConfigRepository) {
    operator fun invoke(countryCode: String) {
        repository.countryCode = countryCode
    }
}
