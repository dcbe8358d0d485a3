/*
 * Declares what the restore-confirmation screen can be told to do, adding a captcha request to
 * BaseSecurityView; every command runs once rather than being replayed.
 */
package org.melvorix.password.impl.restore.confirm

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.security_core.BaseSecurityView

@StateStrategyType(OneExecutionStateStrategy::class)
interface ConfirmRestoreView : BaseSecurityView {
    fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired)
}
