/*
 * A FrameLayout that inflates its progress layout into itself and spins the bottom image only on
 * demand. startRotation loads a fresh rotate animation on each call and starts it on
 * ivBottomProgress, and stopRotation clears it. Nothing starts automatically, so callers must pair
 * the two calls.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import hi4.ProgressBarWithGamePadBinding
import kotlin.LazyThreadSafetyMode
import xj.AnimResources

class ProgressBarWithGamePad@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

    private val binding: ProgressBarWithGamePadBinding by lazy(LazyThreadSafetyMode.NONE) {
        ProgressBarWithGamePadBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun startRotation(){
        val rotateAnimation = AnimationUtils.loadAnimation(context, AnimResources.rotate)
        binding.ivBottomProgress.startAnimation(rotateAnimation)
    }

    fun stopRotation(){
        binding.ivBottomProgress.clearAnimation()
    }
}
