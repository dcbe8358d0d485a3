package org.melvorix.app_start.impl.domain.usecase

import javax.inject.Inject

/** A user without a phone must bind one, where the server's settings ask for it. */
class IsNeedBindPhoneUseCase @Inject constructor() {
    operator fun invoke(bindPhoneConfig: Boolean, phone: String, countryId: Int): Boolean =
        bindPhoneConfig && countryId != 0 && phone.isBlank()
}
