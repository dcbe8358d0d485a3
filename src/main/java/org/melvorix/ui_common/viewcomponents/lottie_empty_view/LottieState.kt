/*
 * Three singleton states; a when over LottieState can be exhaustive without an else branch.
 */
package org.melvorix.ui_common.viewcomponents.lottie_empty_view

sealed class LottieState {
    object LottieStateOne : LottieState()
    object LottieStateTwo : LottieState()
    object LottieStateThree : LottieState()
}
