/*
 * Runs view animations around a MotionLayout transition. When a transition starts, it hides the
 * secondary view and starts an alpha animator on the reveal view toward 1. When the transition
 * completes, it plays fade animators for the primary and secondary views together with a dim-view
 * alpha animator toward 0.5. Both animators are handed to the fragment, through endAnimator and
 * setStartAnimatorSet, so the fragment keeps a reference to what is running.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.animation.AnimatorSet
import androidx.constraintlayout.motion.widget.MotionLayout

internal class MotionTransitionListener(
    private val holder: CouponMakeBetFragment.AnimatedViewHolder,
    private val fragment: CouponMakeBetFragment,
) : MotionLayout.TransitionListener {

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        val starAnimatorSet = AnimatorSet()
        val secondaryAnimator = fragment.createAlphaAnimator(holder.dimView(), 0.5f).apply {
            // The 4000 ms delay means the dim-view change begins only well after the two fades
            // have started.
            startDelay = 4000
        }

        starAnimatorSet.playTogether(
            fragment.createFadeAnimator(holder.primaryView()),
            fragment.createFadeAnimator(holder.secondaryView()),
            secondaryAnimator
        )

        fragment.setStartAnimatorSet(starAnimatorSet)

        starAnimatorSet.start()
    }

    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
        // The secondary view is made invisible at once, so the completion fade always starts from
        // zero alpha.
        holder.secondaryView().alpha = 0f
        val animator = fragment.createAlphaAnimator(holder.revealView(), 1f)
        fragment.endAnimator = animator
        animator.start()
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int,
        progress: Float
    ) = Unit

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) = Unit
}
