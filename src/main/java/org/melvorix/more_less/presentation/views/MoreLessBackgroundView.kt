/*
 * Lays a win or lose image over the base background. The image is loaded into newBgIv and faded in
 * from transparent, and fadeOutBackground fades it back out. Both fades are reused alpha
 * animators, each run for 400 ms at constant speed. stopParticles halts both particle layers.
 */
package org.melvorix.more_less.presentation.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import bindings.MoreLessBackgroundBinding
import org.melvorix.core.presentation.dali.res.MoreLessBackgroundDali

class MoreLessBackgroundView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val binding = MoreLessBackgroundBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both fades are cancelled first so they do not fight over alpha. The fade-out then runs only
     * when the image is fully shown, so a hidden or partly shown image keeps its current alpha.
     */
    fun fadeOutBackground() {
        winLoseBgAppearance.cancel()
        winLoseBgFade.cancel()

        if (binding.newBgIv.alpha == 1f) {
            playAnimator(winLoseBgFade)
        }
    }

    fun showLoseBackground() {
        setEndAnimationBackground(false)
        playAnimator(winLoseBgAppearance)
    }

    fun showWinBackground() {
        setEndAnimationBackground(true)
        playAnimator(winLoseBgAppearance)
    }

    fun stopParticles() = with(binding) { firstParticlesView.stopAnimation(); secondParticlesView.stopAnimation() }

    private fun playAnimator(animator: ObjectAnimator) {
        AnimatorSet().apply {
            // The set's duration is applied to the animator it plays, so every fade lasts 400 ms
            // whatever the animator's own duration.
            duration = 400
            interpolator = LinearInterpolator()
            play(animator)
            start()
        }
    }

    private fun setEndAnimationBackground(win: Boolean) {
        val background = MoreLessBackgroundDali()

        val res =
            if (win) background.backWinRes
            else background.backLoseRes

        background.loadImage(res, binding.newBgIv)
    }

    /**
     * Initialised after binding in declaration order, so the target view already exists when the
     * animator is created.
     */
    private val winLoseBgAppearance: ObjectAnimator =
        ObjectAnimator.ofFloat(binding.newBgIv, ALPHA, 0f, 1f)

    private val winLoseBgFade: ObjectAnimator =
        ObjectAnimator.ofFloat(binding.newBgIv, ALPHA, 1f, 0f)
}
