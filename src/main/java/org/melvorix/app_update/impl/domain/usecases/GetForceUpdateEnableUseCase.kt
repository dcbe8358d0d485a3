/*
 * Reports TestRepository's force-update flag, which CheckUpdateScenario passes on as
 * overrideUpdate.
 */
package org.melvorix.app_update.impl.domain.usecases

import testing.TestRepository
import javax.inject.Inject

class GetForceUpdateEnableUseCase @Inject constructor(
    private val testRepository: TestRepository
) {
    fun isForceUpdateEnabled() = testRepository.isForceUpdateEnabled()
}
