/*
 * Stand-in for the captcha module (not the real one): what a captcha check answers.
 */
package com.melvorix.captcha.api.domain.model

import captchamodel.PowWrapper

sealed interface CaptchaResult {
    /** The user must solve the shown [task] before the action may go on. */
    data class UserActionRequired(val task: String, val method: String) : CaptchaResult

    /** Solved: the proof of work goes with the action. */
    data class Success(val powWrapper: PowWrapper) : CaptchaResult
}
