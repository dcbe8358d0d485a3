/*
 * Implements ReelView for a reel of one cell. setRes shows the first drawable, and viewCount
 * reports one cell. animateAlpha fades the image to 0.3 over 300 ms when the first flag is set and
 * calls the end listener when the fade ends. resetAlpha cancels the fade and restores full
 * opacity. isBlurred always reports false.
 */
package org.melvorix.core.presentation.custom_views.slots.onerow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.melvorix.core.presentation.custom_views.slots.common.ReelView

/** A reel of one visible cell: its symbol, dimmed (and reported by the end listener) when not in the combination. */
class OneRowReelView(context: Context) : FrameLayout(context), ReelView {

    val image = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /**
     * Empty until setAnimationEndListener replaces it. Only the fade in animateAlpha calls it.
     */
    private var animationEndListener: () -> Unit = {}

    private var animator: ObjectAnimator? = null

    fun setAnimationEndListener(listener: () -> Unit) {
        animationEndListener = listener
    }

    override fun resetAlpha() {
        // Cancelling a running Android animator also fires onAnimationEnd, so the end listener can
        // run from here as well.
        animator?.cancel()
        image.alpha = 1f
    }

    override fun isBlurred(): Boolean = false

    override fun viewCount(): Int = 1

    override fun animateAlpha(alpha: BooleanArray) {
        // Only the first flag is read, so the array needs at least one entry. A false flag leaves
        // the image as it is.
        if (!alpha[0]) return
        animator = ObjectAnimator.ofFloat(image, View.ALPHA, 1f, 0.3f).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = animationEndListener()
            })
            start()
        }
    }

    /**
     * Only the first drawable is shown, so the array must hold at least one.
     */
    override fun setRes(drawables: Array<Drawable>) = image.setImageDrawable(drawables[0])
}
