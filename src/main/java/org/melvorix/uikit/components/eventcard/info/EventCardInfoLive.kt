/*
 * Shows an info text and a timer and places them by hand instead of with the frame's default
 * gravity. When both are visible the timer sits centered at the top with the info below it; when
 * only one is visible it is centered vertically. As in the line variant, every setter that changes
 * visibility refreshes the info's line limit and whether the root is shown, and timer settings
 * pass straight to the timer. Sizes come from the inherited measure pass; only placement is
 * overridden.
 */
package org.melvorix.uikit.components.eventcard.info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.withStyledAttributes
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.isVisible
import databinding.EventCardInfoLiveBinding
import org.melvorix.uikit.components.timer.Timer
import org.melvorix.uikit.utils.getCharSequence
import uikit.AttrRes
import uikit.Keep
import uikit.StyleableRes

@Keep
class EventCardInfoLive @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.eventCardInfoLiveStyle,
) : FrameLayout(context, attr, defStyleAttr), EventCardInfoView {

    /**
     * Inflates the info text and timer into this frame; onLayout then positions them directly.
     */
    private val binding = EventCardInfoLiveBinding
        .inflate(
            LayoutInflater.from(context),
            this,
        )

    init {
        // Only the main info text is read here; this variant has no alternate text.
        context.withStyledAttributes(attr, StyleableRes.EventCardInfo, defStyleAttr) {
            setInfoText(getCharSequence(context, StyleableRes.EventCardInfo_infoText))
        }

        // Recomputes info max lines and visibility after the timer finishes, in case the timer is no longer visible.
        binding.timer.setOnTimerFinished {
            updateInfoMaxLines()
            checkInfoVisibility()
        }
    }

    fun setInfoText(text: CharSequence?) {
        binding.info.text = text
        binding.info.isVisible = !text.isNullOrEmpty()
        updateInfoMaxLines()
        checkInfoVisibility()
    }

    fun setInfoText(@StringRes text: Int) {
        // Uses getText, so styled spans in the resource are kept.
        setInfoText(context.getText(text))
    }

    fun setTimerVisibility(isVisible: Boolean) {
        binding.timer.isVisible = isVisible
        updateInfoMaxLines()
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
     * Refreshes only the info line limit, not the root visibility.
     */
    fun stopTimer() {
        binding.timer.stop()
        updateInfoMaxLines()
    }

    fun restartTimer() {
        binding.timer.start()
        updateInfoMaxLines()
    }

    /**
     * Coordinates are relative to this view, so the bounds passed in are not used; when both
     * children are hidden, nothing is laid out.
     */
    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        when {
            // Timer centered horizontally at the top, info below it
            binding.timer.isVisible &&
                    binding.info.isVisible -> {

                // For example, a width of 200 and a timer width of 60 give a timer left edge of
                // 70.
                val timerLeft = measuredWidth / 2 -
                        binding.timer.measuredWidth / 2
                // The info's start margin is used directly as its left offset; layout params
                // without margins give 0.
                val infoStart = when (val infoLayoutParams = binding.info.layoutParams) {
                    is MarginLayoutParams -> MarginLayoutParamsCompat
                            .getMarginStart(infoLayoutParams)
                    else -> 0
                }

                // The timer's top margin is its distance from the top edge.
                val timerTop = when (val timerLayoutParams = binding.timer.layoutParams) {
                    is MarginLayoutParams -> timerLayoutParams
                            .topMargin
                    else -> 0
                }

                val timerBottom = timerTop + binding.timer.measuredHeight
                // For example, a timer top margin of 4, timer height of 20 and info top margin of
                // 8 put the info top at 32.
                val infoTop = timerBottom + when (val infoLayoutParams = binding.info.layoutParams) {
                    is MarginLayoutParams -> infoLayoutParams
                            .topMargin
                    else -> 0
                }

                binding.timer.layout(
                    timerLeft,
                    timerTop,
                    timerLeft + binding.timer.measuredWidth,
                    timerBottom,
                )

                binding.info.layout(
                    infoStart,
                    infoTop,
                    infoStart + binding.info.measuredWidth,
                    infoTop + binding.info.measuredHeight,
                )
            }

            // With only the timer shown, it is centered on both axes; for example, a height of 50
            // and timer height of 20 give a top of 15.
            binding.timer.isVisible &&
                    !binding.info.isVisible -> {
                val timerLeft = measuredWidth / 2 - binding.timer.measuredWidth / 2
                val timerTop = measuredHeight / 2 - binding.timer.measuredHeight / 2

                binding.timer.layout(
                    timerLeft,
                    timerTop,
                    timerLeft + binding.timer.measuredWidth,
                    timerTop + binding.timer.measuredHeight,
                )
            }

            // With only the info shown, it is centered vertically and keeps its start margin as
            // the left offset.
            !binding.timer.isVisible &&
                    binding.info.isVisible -> {
                val infoTop = measuredHeight / 2 - binding.info.measuredHeight / 2
                val infoStart = when (val infoLayoutParams = binding.info.layoutParams) {
                    is MarginLayoutParams -> MarginLayoutParamsCompat
                        .getMarginStart(infoLayoutParams)
                    else -> 0
                }

                binding.info.layout(
                    infoStart,
                    infoTop,
                    infoStart + binding.info.measuredWidth,
                    infoTop + binding.info.measuredHeight,
                )
            }
        }
    }

    private fun updateInfoMaxLines() {
        // A visible timer limits the info to 1 line; otherwise it may take 2.
        binding.info.maxLines = if (binding.timer.isVisible) 1 else 2
    }

    /**
     * The root is hidden only when both the info and the timer are hidden.
     */
    private fun checkInfoVisibility() {
        val visible = binding.info.isVisible ||
                binding.timer.isVisible

        binding.root.isVisible = visible
    }

    companion object
}
