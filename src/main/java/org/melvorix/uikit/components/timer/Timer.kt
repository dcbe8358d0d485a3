/*
 * Keeps a time in milliseconds and shows it as text. start posts a tick on the view, and each tick
 * moves the time by one interval and posts itself again. A countdown stops when the time reaches
 * zero: it shows 00:00, may hide the view and calls the finish listener. Counting up never stops
 * on its own. The running flag survives detaching, so a timer taken off the window resumes when it
 * is attached again.
 */
package org.melvorix.uikit.components.timer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import java.util.Locale

/**
 * A running match time: counts up (FORWARD) or down to zero (BACKWARD) while started, updating
 * its text every interval. A countdown that reaches zero reports it and can hide itself.
 */
class Timer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    enum class TimeDirection { FORWARD, BACKWARD }

    private var timeMs = 0L
    private var direction = TimeDirection.FORWARD
    private var intervalMs = DEFAULT_INTERVAL_MS
    private var hideAfterFinished = false
    private var type = TimerType.SHORT
    private var onFinished: (() -> Unit)? = null
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // Example: counting down from 1500 ms in 1000 ms steps gives 500 ms, shown as 00:00
            // because seconds are truncated. The next step gives -500, which ends the countdown
            // and is clamped to 0.
            timeMs += if (direction == TimeDirection.FORWARD) intervalMs else -intervalMs
            if (direction == TimeDirection.BACKWARD && timeMs <= 0) {
                timeMs = 0
                running = false
                show()
                if (hideAfterFinished) isVisible = false
                onFinished?.invoke()
                return
            }
            show()
            postDelayed(this, intervalMs)
        }
    }

    fun setOnTimerFinished(listener: () -> Unit) {
        onFinished = listener
    }

    fun setTime(milliSeconds: Long) {
        timeMs = milliSeconds.coerceAtLeast(0)
        show()
    }

    fun setTimeDirection(timeDirection: TimeDirection) {
        direction = timeDirection
    }

    fun setUpdateTimeIntervalMs(intervalMs: Long) {
        this.intervalMs = intervalMs.coerceAtLeast(1)
    }

    fun setHideAfterFinished(hide: Boolean) {
        hideAfterFinished = hide
    }

    fun setTimerType(timerType: TimerType) {
        type = timerType
        show()
    }

    fun start() {
        // Stopping first removes any pending tick, so repeated starts never run two ticks at once.
        stop()
        running = true
        postDelayed(tick, intervalMs)
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }

    fun reset() {
        stop()
        setTime(0)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(tick)
        if (running) postDelayed(tick, intervalMs)
    }

    private fun show() {
        val seconds = timeMs / 1000
        text = when (type) {
            // Example: 3725000 ms is 3725 s, shown as 01:02:05 in FULL and as 62:05 in SHORT,
            // where minutes are not wrapped at the hour.
            TimerType.FULL -> String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            TimerType.SHORT -> String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }

    private companion object {
        const val DEFAULT_INTERVAL_MS = 1000L
    }
}
