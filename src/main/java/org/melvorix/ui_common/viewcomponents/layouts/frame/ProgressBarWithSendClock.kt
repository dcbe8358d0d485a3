/*
 * A FrameLayout sand-clock progress indicator whose drawables are assigned when it is attached,
 * and whose bottom image can spin automatically. The isAnimation attribute is read once during
 * construction. onAttachedToWindow sets the background and the two clock drawables each time the
 * view is attached. It starts rotation only when that flag is true. startRotation can also be
 * called directly.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import hi4.ProgressBarWithSendClockBinding
import kotlin.LazyThreadSafetyMode
import xj.DrawableResources
import xj.AnimResources
import xj.StyleableResources

class ProgressBarWithSendClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

    private val binding: ProgressBarWithSendClockBinding by lazy(LazyThreadSafetyMode.NONE) {
        ProgressBarWithSendClockBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * False when the attribute is absent, and only init writes it, so it is fixed after
     * construction.
     */
    private var isAnimation = false

    init {
        context.obtainStyledAttributes(attrs, StyleableResources.ProgressBarWithSendClock).run {
            isAnimation = getBoolean(StyleableResources.ProgressBarWithSendClock_isAnimation, false)
            recycle()
        }
    }

    fun startRotation(){
        // A new Animation is loaded on each call, replacing whatever was running on the bottom
        // image.
        val rotateAnimation = AnimationUtils.loadAnimation(context, AnimResources.rotate)
        binding.sendClockBottom.startAnimation(rotateAnimation)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // These drawables are reloaded on every attach, overwriting any backgrounds set on these
        // views in the meantime.
        binding.pbBg.background = AppCompatResources.getDrawable(context, DrawableResources.progressbar_send_clock_bg)
        binding.sendClockBottom.background = AppCompatResources.getDrawable(context, DrawableResources.ic_progress_back)
        binding.sendClockTop.background = AppCompatResources.getDrawable(context, DrawableResources.ic_send_clock)

        if (isAnimation) {
            startRotation()
        }

    }
}
