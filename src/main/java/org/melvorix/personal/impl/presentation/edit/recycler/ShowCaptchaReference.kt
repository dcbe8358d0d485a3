/*
 * Forwards a captcha result that needs user action to the fragment's showCaptcha, as a suspend
 * function object.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.captcha.api.domain.model.CaptchaResult

internal class ShowCaptchaReference(
    private val fragment: RecyclerProfileEditFragment,
) : suspend (CaptchaResult.UserActionRequired) -> Unit {
    override suspend fun invoke(required: CaptchaResult.UserActionRequired) {
        fragment.showCaptcha(required)
    }
}
