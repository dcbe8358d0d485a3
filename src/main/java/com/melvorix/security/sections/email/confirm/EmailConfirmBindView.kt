/*
 * View contract for the email confirmation screen, adding a captcha request.
 */
package com.melvorix.security.sections.email.confirm

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.ui_common.moxy.views.BaseNewView

/**
 * Commands run once and are not replayed on reattach.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface EmailConfirmBindView : BaseNewView {

    fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired)
}
