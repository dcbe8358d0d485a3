package org.melvorix.ui_common.viewcomponents.lottie_empty_view

/**
 * What the empty-state button of an error screen offers: a plain retry, or a retry after a
 * countdown.
 */
enum class LottieButtonState(val countdownTime: Long) {
    DEFAULT_ERROR(0L),
    TIMER_ERROR(10_000L),
}
