/*
 * Adapts Animator.AnimatorListener to four lambdas that default to no-ops, so callers pass only
 * the events they handle.
 */
package com.melvorix.ui_core.utils.animation

import android.animation.Animator

class AnimatorListenerImpl(
    val onStart: () -> Unit = {},
    val onRepeat: (Animator) -> Unit = {},
    val onEnd: () -> Unit = {},
    val onCancel: (Animator) -> Unit = {}
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        onStart()
    }

    // onEnd, like onStart, gets no Animator; only repeat and cancel receive it.
    override fun onAnimationEnd(animator: Animator) {
        onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        onCancel(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        onRepeat(animation)
    }
}
