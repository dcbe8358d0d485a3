/*
 * Declares the screen contract for authenticator migration, which a presenter drives through Moxy.
 * By default every command runs once on an attached view. The exception is showProgress, whose
 * latest value is kept and replayed after the view reattaches.
 */
package org.melvorix.authenticator.ui.views

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.ui_common.moxy.views.BaseNewView

@StateStrategyType(OneExecutionStateStrategy::class)
interface AuthenticatorMigrationView : BaseNewView {

    fun showAuthAccessQuery(maxSteps: Int)

    fun showAuthAlreadyExists(maxSteps: Int)

    fun dismissDialog(withResult: Boolean)

    fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean)

    fun showPhoneBindingQuery()
}
