/*
 * Builds a LottieConfig from a LottieSet. Texts default to an empty string resource, the click to
 * a no-op, and the countdown to zero.
 */
package org.melvorix.ui_common.viewcomponents.lottie_empty_view

import xj.StringResources

interface LottieConfigurator {
    fun getLottieConfig(
        lottie: LottieSet,
        message: Int = StringResources.empty_str,
        buttonMessage: Int = StringResources.empty_str,
        onButtonClick: () -> Unit = {},
        countDownTimeMillis: Long = 0L,
    ): LottieConfig

    /** The same under the names the cyber screens give its arguments ([showTimerSec]: the countdown, ms). */
    fun getLottieConfig(
        lottieConfigModel: LottieSet,
        errorBadgetTextRes: Int,
        errorMessageTextRes: Int,
        showTimerSec: Long,
        onRetry: () -> Unit,
    ): LottieConfig = getLottieConfig(lottieConfigModel, errorBadgetTextRes, errorMessageTextRes, onRetry, showTimerSec)
}
