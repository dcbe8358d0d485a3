package org.melvorix.app_start.impl.domain.usecase

import dd.DomainStorage
import javax.inject.Inject

/** The API answers on [domain] from now on. */
class UpdateApiEndpointUseCase @Inject constructor() {
    operator fun invoke(domain: String) {
        DomainStorage.baseUrl = domain
    }
}
