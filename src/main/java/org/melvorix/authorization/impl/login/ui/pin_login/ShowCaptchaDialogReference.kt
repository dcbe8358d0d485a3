/*
 * Wraps PinLoginFragment.showCaptchaDialog as a suspending callback that takes a captcha result
 * needing user action, so each emitted result opens the dialog.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import com.melvorix.captcha.api.domain.model.CaptchaResult

private class ShowCaptchaDialogReference(private val receiver: PinLoginFragment) :
    suspend (CaptchaResult.UserActionRequired) -> Unit {
    override suspend fun invoke(p1: CaptchaResult.UserActionRequired) { receiver.showCaptchaDialog(p1) }
}
