package org.melvorix.app_start.impl.domain.usecase

import javax.inject.Inject

/** A user not yet verified must be, where the server's settings ask for it. */
class IsNeedVerificationUseCase @Inject constructor() {
    operator fun invoke(verificationStatus: Int, verificationConfig: Boolean): Boolean =
        verificationConfig && verificationStatus != VERIFIED

    private companion object {
        const val VERIFIED = 1
    }
}
