package lottiesets

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet

/** The empty/error animation of a cyber discipline's screens (one set serves every discipline). */
@Suppress("UNUSED_PARAMETER")
fun getLottieSet(sportSection: Long): LottieSet = LottieSet.ERROR
