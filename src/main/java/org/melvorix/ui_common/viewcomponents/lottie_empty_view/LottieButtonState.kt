package org.melvorix.ui_common.viewcomponents.lottie_empty_view

/**
 * What the empty-state button of an error screen offers: a plain retry, or a retry after a
 * countdown.
 */
enum class LottieButtonState {
    DEFAULT_ERROR,
    TIMER_ERROR,
}
