/*
 * A FrameLayout that inflates its progress layout into itself and rotates the bottom image on
 * demand. startRotation loads a fresh rotate animation each time and starts it on
 * ivBottomProgress, and stopRotation clears it. Nothing starts on its own, so callers control the
 * whole animation lifecycle.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import hi4.XbetProgressBarBinding
import kotlin.LazyThreadSafetyMode
import xj.AnimResources

class XbetProgressBar@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: XbetProgressBarBinding by lazy(LazyThreadSafetyMode.NONE) {
        XbetProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun startRotation() {
        val rotateAnimation = AnimationUtils.loadAnimation(context, AnimResources.rotate)
        binding.ivBottomProgress.startAnimation(rotateAnimation)
    }

    fun stopRotation() {
        binding.ivBottomProgress.clearAnimation()
    }
}
