/*
 * Gathers the inputs for an update check and runs it. The fake words and the force-update flag
 * come from use cases backed by TestRepository, and the domain comes from GetServiceUseCase. All
 * five values go to CheckUpdateUseCase, and its AppUpdateModel is returned unchanged.
 */
package org.melvorix.app_update.impl.domain.scenarios

import core.GetServiceUseCase
import javax.inject.Inject
import org.melvorix.app_update.impl.domain.usecases.CheckUpdateUseCase
import org.melvorix.app_update.impl.domain.usecases.GetFakeWordsUseCase
import org.melvorix.app_update.impl.domain.usecases.GetForceUpdateEnableUseCase
import update.AppUpdateModel

class CheckUpdateScenario @Inject constructor(
    private val getFakeWordsUseCase: GetFakeWordsUseCase,
    private val getForceUpdateEnableUseCase: GetForceUpdateEnableUseCase,
    private val checkUpdateUseCase: CheckUpdateUseCase,
    private val getServiceUseCase: GetServiceUseCase
) {

    /**
     * Kotlin evaluates the arguments left to right, so all three lookups finish before checkUpdate
     * starts, and a throw from any of them skips the check.
     */
    suspend fun getRules(checkMinor: Boolean, forTest: Boolean): AppUpdateModel =
        checkUpdateUseCase.checkUpdate(
            checkMinor, forTest,
            getFakeWordsUseCase.getFakeWords(),
            getForceUpdateEnableUseCase.isForceUpdateEnabled(),
            getServiceUseCase.invoke()
        )

}
