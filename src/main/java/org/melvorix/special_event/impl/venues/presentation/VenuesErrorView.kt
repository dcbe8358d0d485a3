/*
 * Puts a lottie empty view into its error form and writes a message into its text view, hiding
 * that view when the message is empty.
 */
package org.melvorix.special_event.impl.venues.presentation

import android.widget.TextView
import androidx.core.view.isVisible
import org.melvorix.special_event.impl.R
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieEmptyView
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet

/** Shows the error animation with [message] under it. */
internal fun LottieEmptyView.setError(message: String) {
    // Uses the default style of the error animation.
    setLottieConfig(LottieConfig(LottieSet.getLottieRes(LottieSet.ERROR, LottieSet.STYLE_DEFAULT), 0, 0, {}, 0))
    findViewById<TextView>(R.id.message).apply {
        text = message
        isVisible = message.isNotEmpty()
    }
}
