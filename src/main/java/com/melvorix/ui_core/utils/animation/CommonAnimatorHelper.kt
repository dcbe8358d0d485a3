/*
 * Sends both Animator and view Animation listener events to four lambdas. It wraps the source
 * object in AnimationValue, so one handler type serves both APIs. Instances come from the Builder
 * companion. setOnEnd turns a handler of T into an AnimationValue handler, which casts the wrapped
 * object to T when the event fires.
 */
package com.melvorix.ui_core.utils.animation

import android.animation.Animator
import android.view.animation.Animation

class CommonAnimatorHelper<T> private constructor(
    var onCancel: (AnimationValue<T>) -> Unit = { _ -> Unit },
    var onRepeat: (AnimationValue<T>) -> Unit = { _ -> Unit },
    var onStart: (AnimationValue<T>) -> Unit = { _ -> Unit },
    var onEnd: (AnimationValue<T>) -> Unit = { _ -> Unit },
) : Animator.AnimatorListener, Animation.AnimationListener {

    // Wraps a callback on the animation object itself into a callback on AnimationValue
    private fun buildAdapter(end: (T) -> Unit): (AnimationValue<T>) -> Unit =
        { animationValue ->
            animationValue.consume(end)
        }


    fun setOnEnd(end: (T) -> Unit): CommonAnimatorHelper<T> =
        apply {
            onEnd = buildAdapter(end)
        }

    override fun onAnimationStart(animation: Animator) =
        onStart(AnimationValue.Factory.fromAnimator(animation))

    override fun onAnimationEnd(animator: Animator) =
        onEnd(AnimationValue.Factory.fromAnimator(animator))

    override fun onAnimationCancel(animator: Animator) =
        onCancel(AnimationValue.Factory.fromAnimator(animator))

    override fun onAnimationRepeat(animation: Animator) =
        onRepeat(AnimationValue.Factory.fromAnimator(animation))

    // Animation.AnimationListener has no cancel event, so onCancel is reached only through the
    // Animator path.
    override fun onAnimationStart(animation: Animation) =
        onStart(AnimationValue.Factory.fromAnimation(animation))

    override fun onAnimationEnd(animation: Animation) =
        onEnd(AnimationValue.Factory.fromAnimation(animation))

    override fun onAnimationRepeat(animation: Animation) =
        onRepeat(AnimationValue.Factory.fromAnimation(animation))

    // Holds either an Animator or an Animation as Any; nothing ties T to which one it holds.
    class AnimationValue<T> private constructor(val value: Any) {

        // T is erased, so this cast does no type check at this line.
        fun consume(end: (T) -> Unit) = end(value as T)

        companion object Factory {
            fun <T> fromAnimator(animator: Animator): AnimationValue<T> =
                AnimationValue(animator)

            fun <T> fromAnimation(animation: Animation): AnimationValue<T> =
                AnimationValue(animation)
        }
    }


    companion object Builder {
        fun <T> create(): CommonAnimatorHelper<T> = CommonAnimatorHelper()
        /**
         * Shorthand for create followed by setOnEnd; the start, repeat and cancel handlers stay
         * no-ops.
         */
        fun <T> withEnd(end: (T) -> Unit): CommonAnimatorHelper<T> = create<T>().setOnEnd(end)
    }


}
