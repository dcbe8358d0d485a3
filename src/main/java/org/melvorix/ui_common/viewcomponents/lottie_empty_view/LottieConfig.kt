/*
 * Holds a resolved animation resource id, message and button string ids, a button action, and a
 * countdown in milliseconds.
 */
package org.melvorix.ui_common.viewcomponents.lottie_empty_view

data class LottieConfig(
    val lottie: Int,
    val message: Int,
    val buttonMessage: Int,
    val onButtonClick: () -> Unit,
    val countDownTimeMillis: Long,
)
