/*
 * Passes the five update-check inputs unchanged to AppUpdateRepository.checkUpdate and returns its
 * result. overrideUpdate carries the force-update flag from CheckUpdateScenario.
 */
package org.melvorix.app_update.impl.domain.usecases

import javax.inject.Inject
import repository.AppUpdateRepository

class CheckUpdateUseCase @Inject constructor(
    private val appUpdateRepository: AppUpdateRepository
) {
    suspend fun checkUpdate(
        checkMinor: Boolean,
        forTest: Boolean,
        fakeWords: String,
        overrideUpdate: Boolean,
        domain: String
    ) = appUpdateRepository.checkUpdate(checkMinor, forTest, fakeWords, overrideUpdate, domain)
}
