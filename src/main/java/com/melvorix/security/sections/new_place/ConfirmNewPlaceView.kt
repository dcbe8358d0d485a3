/*
 * Declares the screen commands for confirming a new place, extending the shared security view.
 */
package com.melvorix.security.sections.new_place

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.security_core.BaseSecurityView

/**
 * Each command runs once on attached views, or waits until a view attaches.
 */
@StateStrategyType(value = OneExecutionStateStrategy::class)
interface ConfirmNewPlaceView : BaseSecurityView {

    fun showCaptcha(result: CaptchaResult.UserActionRequired)

    fun showNetworkError()

    fun exitWithThrowable(throwable: Throwable)

    fun exitWithSuccessAuth()

    fun showAuthorizationError(text: String?)

    /**
     * Only the latest text is kept, and it is replayed whenever a view attaches.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun onSmsSwitched(text: String)

    fun showTokenExpiredDialog()

    fun showOperationRejectedDialog()

    fun showErrorWithExit(error: String)
}
