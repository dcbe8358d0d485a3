/*
 * Every setter ends in setLottieConfig, whose property setter calls show: it cancels any running
 * countdown, clears its state, then sets animation, message and button. A positive
 * countDownTimeMillis disables the button and starts a one-second timer that appends the seconds
 * left; when it ends the text returns, the button is enabled and onCountDownFinished runs.
 * Detaching cancels the timer and attaching starts it again from the last time left.
 */
package org.melvorix.ui_common.viewcomponents.lottie_empty_view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import hi4.LottieEmptyViewBinding

/**
 * The empty/error state of a screen: an animation, a message and an optional button. With a
 * countdown the button stays disabled, showing the seconds left, until the time has run out.
 */
class LottieEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LottieEmptyViewBinding.inflate(LayoutInflater.from(context), this)
    private var timer: CountDownTimer? = null
    private var onCountDownFinished: (() -> Unit)? = null
    private var countDownText = ""
    private var countDownLeft = 0L

    /** The shown config; setting one shows it. */
    var config: LottieConfig? = null
        /**
         * The setter is renamed for the JVM because setConfig(LottieConfig) below would otherwise
         * clash with it.
         */
        @JvmName("assignConfig") set(value) {
            field = value
            // A null config is stored but leaves the view as it was.
            value?.let(::show)
        }

    fun setLottieConfig(config: LottieConfig) {
        this.config = config
    }

    private fun show(config: LottieConfig) {
        timer?.cancel()
        // Cleared so a previous config's time left and callback do not carry over to this one.
        countDownLeft = 0L
        onCountDownFinished = null
        binding.lottieAnimation.setAnimation(config.lottie)
        binding.lottieAnimation.playAnimation()
        binding.message.isVisible = config.message != 0
        if (config.message != 0) binding.message.setText(config.message)
        // A config with no button text (0 or the empty string) shows no button.
        val buttonText = if (config.buttonMessage != 0) context.getString(config.buttonMessage) else ""
        binding.button.isVisible = buttonText.isNotEmpty()
        // With no button, no listener, text or countdown is set.
        if (buttonText.isEmpty()) return
        binding.button.text = buttonText
        binding.button.setOnClickListener { config.onButtonClick() }
        // Zero or a negative time means no countdown: the button is usable at once.
        if (config.countDownTimeMillis > 0) {
            binding.button.isEnabled = false
            // Kept so each tick can add the seconds to it and onFinish can restore it.
            countDownText = buttonText
            startCountDown(config.countDownTimeMillis)
        } else {
            binding.button.isEnabled = true
        }
    }

    private fun startCountDown(millis: Long) {
        // Saved, and updated on each tick, so a view reattached to a window can resume with what
        // was left.
        countDownLeft = millis
        timer = object : CountDownTimer(millis, COUNTDOWN_STEP) {
            override fun onTick(millisUntilFinished: Long) {
                countDownLeft = millisUntilFinished
                // Seconds round up: 9,400 ms left gives (9400 + 999) / 1000 = 9 with integer
                // division, giving text (10), and 1 ms left still shows (1), never (0).
                binding.button.text = "$countDownText (${(millisUntilFinished + COUNTDOWN_STEP - 1) / COUNTDOWN_STEP})"
            }

            override fun onFinish() {
                countDownLeft = 0L
                binding.button.text = countDownText
                binding.button.isEnabled = true
                onCountDownFinished?.invoke()
            }
        }.start()
    }

    fun applyConfig(config: LottieConfig) = setLottieConfig(config)

    /** Shows [config]; when its countdown has run out, [onCountDownFinished] is told. */
    fun applyConfig(config: LottieConfig, onCountDownFinished: () -> Unit) {
        // Must come before the callback is stored, since show clears onCountDownFinished.
        setLottieConfig(config)
        this.onCountDownFinished = onCountDownFinished
    }

    /** The button calls [onClick] instead of the shown config's action. */
    fun setButtonClick(onClick: () -> Unit) = binding.button.setOnClickListener { onClick() }

    /**
     * Same as setLottieConfig; the countdown comes from the config's own time.
     */
    fun applyConfigWithCountDown(lottieConfig: LottieConfig) = setLottieConfig(lottieConfig)

    fun configure(config: LottieConfig) = setLottieConfig(config)

    fun setEmptyViewConfig(config: LottieConfig) = setLottieConfig(config)

    fun setConfig(config: LottieConfig) = setLottieConfig(config)

    fun setFilters(config: LottieConfig) = setLottieConfig(config)

    fun setLottieErrorConfig(config: LottieConfig) = setLottieConfig(config)

    fun configureLottie(config: LottieConfig) = setLottieConfig(config)

    fun updateConfig(config: LottieConfig) = setLottieConfig(config)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // timer is null only after a detach, so this does not start a second timer; after onFinish
        // countDownLeft is 0 and nothing restarts.
        if (timer == null && countDownLeft > 0) startCountDown(countDownLeft)
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        // Nulled so onAttachedToWindow knows to start a timer again.
        timer = null
        super.onDetachedFromWindow()
    }

    private companion object {
        /**
         * Both the timer's tick interval and the divisor that turns milliseconds into shown
         * seconds.
         */
        const val COUNTDOWN_STEP = 1000L
    }
}
