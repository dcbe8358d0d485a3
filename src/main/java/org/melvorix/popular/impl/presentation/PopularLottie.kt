package org.melvorix.popular.impl.presentation

import org.melvorix.client1.R
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet

/** The error view of a popular screen whose data did not load: its button ([onRetry]) loads it again. */
fun retryLottieConfig(onRetry: () -> Unit): LottieConfig = LottieConfig(
    lottie = LottieSet.getLottieRes(LottieSet.ERROR, 0),
    message = R.string.data_retrieval_error,
    buttonMessage = R.string.try_again_text,
    onButtonClick = onRetry,
    countDownTimeMillis = 0L,
)

/** [retryLottieConfig] in the app's lottie style. */
fun LottieConfigurator.retryConfig(onRetry: () -> Unit): LottieConfig = getLottieConfig(
    lottie = LottieSet.ERROR,
    message = R.string.data_retrieval_error,
    buttonMessage = R.string.try_again_text,
    onButtonClick = onRetry,
)
