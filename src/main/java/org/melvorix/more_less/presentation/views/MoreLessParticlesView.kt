/*
 * Scrolls two copies of one image upward forever to form a particle layer, while a blocker view
 * swallows all touches. The cycle duration and the image come from XML attributes. Each layout
 * pass sizes both images to the screen height. The looping pair starts only once the top image
 * already has that height, so one cycle moves exactly one screen.
 */
package org.melvorix.more_less.presentation.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import bindings.MoreLessParticlesBinding
import org.melvorix.ui_common.utils.AndroidUtilities
import resources.R

class MoreLessParticlesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = MoreLessParticlesBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The lazy animators capture this value on their first use.
     */
    private var screenHeight = AndroidUtilities.getScreenHeight(context)
    private var cycleDuration = 0L
    private var cycleResId = 0

    /**
     * Moves the image up by one screen height per cycle, then repeats from its laid-out position,
     * so the motion loops endlessly.
     */
    private val moveTopAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ObjectAnimator.ofFloat(binding.topParticlesIv, TRANSLATION_Y, -screenHeight.toFloat()).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    private val moveBottomAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ObjectAnimator.ofFloat(binding.bottomParticlesIv, TRANSLATION_Y, -screenHeight.toFloat()).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    /**
     * duration is read when the set is first used, after init has read the attribute; without
     * attrs it stays 0.
     */
    private val animatorSet by lazy(LazyThreadSafetyMode.NONE) {
        AnimatorSet().apply {
            duration = cycleDuration
            interpolator = LinearInterpolator()
            playTogether(moveTopAnimator, moveBottomAnimator)
        }
    }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreLessParticlesView)
            cycleDuration =
                typedArray.getInteger(R.styleable.MoreLessParticlesView_cycle_duration, 5000).toLong()
            cycleResId =
                typedArray.getResourceId(R.styleable.MoreLessParticlesView_cycle_res_id, 0)

            binding.topParticlesIv.setImageResource(cycleResId)
            binding.bottomParticlesIv.setImageResource(cycleResId)

            typedArray.recycle()
        }

        // Consumes all touches so they do not reach the views underneath.
        binding.touchBlockerView.setOnTouchListener { _, event -> true }
    }

    private fun isHeightChanged(): Boolean {
        return binding.topParticlesIv.height != screenHeight
    }

    private fun updateLayoutHeights() {
        binding.topParticlesIv.updateLayoutParams {
            height = screenHeight
            width = LayoutParams.MATCH_PARENT
        }

        binding.bottomParticlesIv.updateLayoutParams {
            height = AndroidUtilities.getScreenHeight(context)
            width = LayoutParams.MATCH_PARENT
        }
    }

    fun startAnimation() {
        animatorSet.start()
    }

    fun stopAnimation() {
        animatorSet.cancel()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Changing the layout params requests a new pass, and the current pass still reports the
        // old height. For example, on a 2000 px screen an image first laid out at 1200 px is
        // resized here and the start waits. On the next pass its height is 2000, so the animation
        // starts.
        if (isHeightChanged()) updateLayoutHeights()

        // The isRunning guard keeps later layout passes from restarting a set that is already
        // running.
        if (!animatorSet.isRunning && !isHeightChanged()) startAnimation()
    }
}
