/*
 * Exposes the view model's captcha-confirm handler as a callback that receives the confirmed
 * captcha.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import com.melvorix.captcha.api.domain.model.UserActionCaptcha

@Suppress("FunctionName")
internal fun CaptchaConfirmedReference(viewModel: RecyclerProfileEditViewModel): (UserActionCaptcha) -> Unit =
    viewModel::onCaptchaConfirmed
