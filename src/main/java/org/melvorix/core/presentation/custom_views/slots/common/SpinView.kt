package org.melvorix.core.presentation.custom_views.slots.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout

/**
 * A reel that spins: its [visible] reel (made by [createReel]) rolls in and stops on a symbol of the
 * symbols given by [setResources], shown on the middle cell with its neighbours of the strip above and below.
 */
abstract class SpinView<T>(context: Context) : FrameLayout(context) where T : View, T : ReelView {

    interface AnimationEndListener {
        fun onAnimationEnd()
    }

    fun interface OnSpinCompleteListener {
        fun onSpinComplete()
    }

    private var drawables: Array<Drawable> = emptyArray()

    private var spinning: ObjectAnimator? = null

    @get:JvmName("visibleReel")
    val visible: T by lazy { createReel(context).also { addView(it) } }

    fun getVisible(): T = visible

    /** Subclasses give their reel through one of the two. */
    protected open fun createReel(context: Context): T = createReelView(context)

    protected open fun createReelView(context: Context): T = createReel(context)

    fun setResources(drawables: Array<Drawable>) {
        this.drawables = drawables
        setValue(intArrayOf(visible.viewCount() / 2))
    }

    /** [value] holds the symbol the middle cell stops on. */
    fun setValue(value: IntArray) {
        val count = visible.viewCount()
        visible.setRes(Array(count) { drawables[Math.floorMod(value[0] - count / 2 + it, drawables.size)] })
    }

    fun setValue(value: List<Int>) = setValue(value.toIntArray())

    fun setCoefficients(alpha: BooleanArray) = visible.animateAlpha(alpha)

    fun reset() = visible.resetAlpha()

    /** Takes back the reel's dimming of the last combination. */
    fun hide() {
        visible.alpha = 1f
        reset()
    }

    fun startSpinning() = startSpin()

    fun finishSpinning() = stopSpin()

    fun startSpin(number: Int, spinCompletionListener: OnSpinCompleteListener, optional: Array<Drawable>) =
        spinToValue(number, object : AnimationEndListener {
            override fun onAnimationEnd() = spinCompletionListener.onSpinComplete()
        }, optional)

    fun startSpin() {
        spinning = ObjectAnimator.ofFloat(visible, View.TRANSLATION_Y, -height.toFloat(), 0f).apply {
            duration = SPIN_MS
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    fun stopSpin() {
        spinning?.cancel()
        spinning = null
        visible.translationY = 0f
    }

    /** Rolls the reel in once and stops it on [value] ([optional] symbols, when given, replace the strip's). */
    fun spinToValue(value: Int, listener: AnimationEndListener, optional: Array<Drawable>) {
        stopSpin()
        if (optional.isNotEmpty()) visible.setRes(optional) else setValue(intArrayOf(value))
        ObjectAnimator.ofFloat(visible, View.TRANSLATION_Y, -height.toFloat(), 0f).apply {
            duration = SPIN_MS
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = listener.onAnimationEnd()
            })
            start()
        }
    }

    private companion object {
        const val SPIN_MS = 300L
    }
}
