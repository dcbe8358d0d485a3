package org.melvorix.remoteconfig.domain.usecases

import javax.inject.Inject

/** Whether the server's settings switch betting off. */
class IsBettingDisabledUseCase @Inject constructor(private val getRemoteConfigUseCase: GetRemoteConfigUseCase) {
    operator fun invoke(): Boolean = getRemoteConfigUseCase().getConfig().bettingDisabled
}
