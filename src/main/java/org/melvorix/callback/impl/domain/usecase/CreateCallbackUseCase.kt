/*
 * Passes callback request details, including the captcha id and its entered value, straight to the
 * repository and returns the repository's CallbackResult.
 */
package org.melvorix.callback.impl.domain.usecase

import models.CallbackResult
import repositories.CallbackRepository

class CreateCallbackUseCase(
    private val repository: CallbackRepository
) {
    /**
     * A null themeId is forwarded as null, not replaced with a default.
     */
    suspend fun createCallback(
        countryId: Int,
        phone: String,
        comment: String,
        captchaId: String,
        captchaValue: String,
        themeId: Int?
    ): CallbackResult = repository.orderCallback(
        countryId = countryId,
        phone = phone,
        comment = comment,
        captchaId = captchaId,
        captchaValue = captchaValue,
        themeId = themeId
    )
}
