/*
 * A one-shot global layout listener. It waits until the primary view has been positioned, then
 * detaches itself and calls the motion layout's t0 with the state opposite the current one.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.view.ViewTreeObserver
import androidx.constraintlayout.motion.widget.MotionLayout
import resources.MotionStateIds

private class GlobalLayoutToggleListener(
    private val holder: CouponMakeBetFragment.AnimatedViewHolder,
    private val layout: MotionLayout,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Wait until the view has been positioned by a layout pass
        if (holder.primaryView().x == 0f) return
        // Removing the listener before acting makes it run once. Otherwise every later layout pass
        // would call t0 again.
        holder.primaryView().viewTreeObserver.removeOnGlobalLayoutListener(this)
        when (layout.currentState) {
            MotionStateIds.start -> layout.t0(MotionStateIds.end)
            MotionStateIds.end -> layout.t0(MotionStateIds.start)
            else -> {
                // Any state other than start or end gets h0 with start first, then t0 with end.
                layout.h0(MotionStateIds.start)
                layout.t0(MotionStateIds.end)
            }
        }
    }
}
