package org.melvorix.ui_common.viewcomponents.lottie_empty_view

// The name the screens give the empty-state config.
typealias LottieErrorConfig = LottieConfig
