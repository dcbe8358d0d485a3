/*
 * Shows a row of up to three parts: a main info text, an alternate info text and a timer, each
 * read from styled attributes at construction or set later. Every setter that changes a part's
 * visibility then recomputes the line limits and whether the whole row is shown, so these derived
 * settings follow whatever is visible. Timer settings are passed straight through to the embedded
 * timer.
 */
package org.melvorix.uikit.components.eventcard.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import androidx.core.view.isVisible
import databinding.EventCardInfoLineBinding
import org.melvorix.uikit.components.timer.Timer
import org.melvorix.uikit.utils.getCharSequence
import uikit.AttrRes
import uikit.Keep
import uikit.StyleableRes

@Keep
class EventCardInfoLine @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardInfoLineStyle,
) : ConstraintLayout(context, attr, defStyleAttr), EventCardInfoView {

    /**
     * Inflates the row's layout into this view; every method reaches the texts and timer through
     * this binding.
     */
    private val binding = EventCardInfoLineBinding
        .inflate(
            LayoutInflater.from(context),
            this,
        )

    init {
        // Reads both texts through the public setters, so visibility and line limits are set from
        // the start.
        context.withStyledAttributes(attr, StyleableRes.EventCardInfo, defStyleAttr) {
            setInfoText(getCharSequence(context, StyleableRes.EventCardInfo_infoText))
            setAltInfoText(getCharSequence(context, StyleableRes.EventCardInfo_altInfoText))
        }

        // Re-evaluates once the timer finishes, since the timer may have changed its own
        // visibility then.
        binding.timer.setOnTimerFinished {
            updateLineLimits()
            checkInfoVisibility()
        }
    }

    fun setInfoText(text: CharSequence?) {
        binding.info.text = text
        // Null and empty text both hide the view, so it takes no space in the row.
        binding.info.isVisible = !text.isNullOrEmpty()
        updateLineLimits()
        checkInfoVisibility()
    }

    fun setAltInfoText(text: CharSequence?) {
        binding.altInfo.text = text
        binding.altInfo.isVisible = !text.isNullOrEmpty()
        updateLineLimits()
        checkInfoVisibility()
    }

    fun setAltInfoText(@StringRes text: Int) {
        setAltInfoText(context.getText(text))
    }

    fun setInfoText(@StringRes text: Int) {
        setInfoText(context.getString(text))
    }

    fun setTimerVisibility(isVisible: Boolean) {
        binding.timer.isVisible = isVisible
        updateLineLimits()
        checkInfoVisibility()
    }

    fun setTime(milliSeconds: Long) {
        binding.timer.setTime(milliSeconds)
    }

    fun setTimeDirection(timeDirection: Timer.TimeDirection) {
        binding.timer.setTimeDirection(timeDirection)
    }

    fun setUpdateInterval(intervalMs: Long) {
        binding.timer.setUpdateTimeIntervalMs(intervalMs)
    }

    fun setHideAfterFinished(hideAfterFinished: Boolean) {
        binding.timer.setHideAfterFinished(hideAfterFinished)
    }

    /**
     * Only the line limits are refreshed here; row visibility is not re-checked.
     */
    fun stopTimer() {
        binding.timer.stop()
        updateLineLimits()
    }

    fun restartTimer() {
        binding.timer.start()
        updateLineLimits()
    }

    /**
     * Hides the whole row only when all three parts are hidden.
     */
    private fun checkInfoVisibility() {
        val visible = binding.info.isVisible ||
                binding.altInfo.isVisible ||
                binding.timer.isVisible

        binding.root.isVisible = visible
    }

    // Each text gets a single line while it shares the row with another visible part
    private fun updateLineLimits(): EventCardInfoLineBinding = binding.apply {
        // For example, info with the timer shown gets 1 line, while info alone gets 2; alt info
        // gets 2 only when info is hidden.
        info.maxLines = if (timer.isVisible || altInfo.isVisible) 1 else 2
        altInfo.maxLines = if (info.isVisible) 1 else 2
    }

    companion object
}
