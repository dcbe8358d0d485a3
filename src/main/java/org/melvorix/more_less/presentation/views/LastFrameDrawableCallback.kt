/*
 * Lets a view learn when an AnimationDrawable reaches its final frame without disturbing the
 * view's own redrawing; a subclass supplies the hook and the instance is set as the animation's
 * callback.
 */
package org.melvorix.more_less.presentation.views

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable

/**
 * Forwards all drawable callbacks to [callback] and calls [onLastFrameShown] once,
 * the first time the animation's last frame is invalidated.
 */
abstract class LastFrameDrawableCallback(
    animationDrawable: AnimationDrawable,
    callback: Drawable.Callback
) : Drawable.Callback {

    private val callback: Drawable.Callback? = callback

    /**
     * Captured once at construction, so frames added later are not considered; it is matched by
     * reference against the drawable's current frame.
     */
    private val lastFrame = animationDrawable.getFrame(animationDrawable.numberOfFrames - 1)

    /**
     * Never reset, so the hook fires at most once per instance even if the animation loops or is
     * restarted.
     */
    private var lastFrameShown = false

    abstract fun onLastFrameShown()

    override fun invalidateDrawable(who: Drawable) {
        callback?.invalidateDrawable(who)

        // Forwarding comes first, so the host redraws the last frame before the hook runs.
        if (!lastFrameShown && lastFrame != null && lastFrame == who.current) {
            lastFrameShown = true
            onLastFrameShown()
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, delay: Long) {
        callback?.scheduleDrawable(who, what, delay)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        callback?.unscheduleDrawable(who, what)
    }
}
