package com.melvorix.ui_core.utils.animation

import android.animation.Animator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Forwards the animator's events to the callbacks while [owner] lives; once it is destroyed the
 * events are dropped. Without an owner they are always forwarded.
 */
class LifecycleAnimatorListener(
    private val onStart: () -> Unit,
    private val onRepeat: (Animator) -> Unit,
    private val onEnd: () -> Unit,
    private val onCancel: (Animator) -> Unit,
    private val owner: LifecycleOwner?,
) : Animator.AnimatorListener {

    private val alive: Boolean
        get() = owner == null || owner.lifecycle.currentState != Lifecycle.State.DESTROYED

    override fun onAnimationStart(animation: Animator) {
        if (alive) onStart()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (alive) onEnd()
    }

    override fun onAnimationCancel(animation: Animator) {
        if (alive) onCancel(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        if (alive) onRepeat(animation)
    }
}
