/*
 * Spins a view with an endless ObjectAnimator kept in the view's own tag, so a later call can find
 * and cancel it; a recycled row never stacks two animators.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import org.melvorix.app_start.impl.R

/** Turns the view round and round while [enabled]; stops it upright. */
internal fun View.spin(enabled: Boolean) {
    (getTag(R.id.loader_spin_animator) as? ValueAnimator)?.cancel()
    // Resets the angle, since cancel leaves the view tilted where the turn stopped.
    rotation = 0f
    if (!enabled) return
    val animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
        duration = SPIN_DURATION_MS
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        start()
    }
    setTag(R.id.loader_spin_animator, animator)
}

private const val SPIN_DURATION_MS = 1_200L
