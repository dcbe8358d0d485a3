/*
 * Resolves the LottieSet to a resource through getLottieRes, using the lottieStyle from the common
 * config. The config is read on every call, and the other arguments pass through unchanged.
 */
package org.melvorix.ui_common.viewcomponents.lottie_empty_view

import javax.inject.Inject
import xb.GetCommonConfigUseCase

class LottieConfiguratorImpl @Inject constructor(
    private val getCommonConfigUseCase: GetCommonConfigUseCase,
) : LottieConfigurator {
    override fun getLottieConfig(
        lottie: LottieSet,
        message: Int,
        buttonMessage: Int,
        onButtonClick: () -> Unit,
        countDownTimeMillis: Long,
    ) = LottieConfig(
        lottie = LottieSet.getLottieRes(lottie, getCommonConfigUseCase().lottieStyle),
        message = message,
        buttonMessage = buttonMessage,
        onButtonClick = onButtonClick,
        countDownTimeMillis = countDownTimeMillis,
    )
}
