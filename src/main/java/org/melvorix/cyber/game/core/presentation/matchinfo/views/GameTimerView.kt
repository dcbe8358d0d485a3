package org.melvorix.cyber.game.core.presentation.matchinfo.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import java.util.Locale

/**
 * The time left before a game: set to the start moment (or to a text already formatted) and
 * started, it counts down once a second, as days, hours, minutes (and seconds when asked).
 */
class GameTimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var endMillis = 0L
    private var fixedText: String? = null
    private var showSeconds = true
    private var hideAfterFinished = false

    private val tick = object : Runnable {
        override fun run() {
            show()
            if (remaining() > 0) postDelayed(this, TICK_MS) else if (hideAfterFinished) isVisible = false
        }
    }

    /**
     * Counts down to [time]: a moment (milliseconds since the epoch) or, below [MOMENT_MIN_MS], the
     * milliseconds left.
     */
    fun setTime(time: Long, isRemaining: Boolean, withFormatting: Boolean) {
        fixedText = null
        endMillis = if (time >= MOMENT_MIN_MS) time else System.currentTimeMillis() + time
        show()
    }

    /** Shows [time], a text already formatted. */
    fun setTime(time: String, isRemaining: Boolean, withFormatting: Boolean) {
        fixedText = time
        show()
    }

    /** Starts the countdown; [hideAfterFinished] hides the view at 0, [showSeconds] shows the seconds. */
    fun startTimer(hideAfterFinished: Boolean = false, showSeconds: Boolean = true) {
        this.hideAfterFinished = hideAfterFinished
        this.showSeconds = showSeconds
        restart()
    }

    fun start(startOnCreateView: Boolean) = restart()

    private fun restart() {
        removeCallbacks(tick)
        show()
        if (fixedText == null && remaining() > 0) postDelayed(tick, TICK_MS)
    }

    private fun remaining() = (endMillis - System.currentTimeMillis()).coerceAtLeast(0)

    private fun show() {
        text = fixedText ?: run {
            val seconds = remaining() / 1000
            val days = seconds / 86400
            val clock = if (showSeconds) {
                String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60)
            } else {
                String.format(Locale.US, "%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60)
            }
            if (days > 0) "${days}d $clock" else clock
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val TICK_MS = 1000L
        const val MOMENT_MIN_MS = 1_000_000_000_000L
    }
}
