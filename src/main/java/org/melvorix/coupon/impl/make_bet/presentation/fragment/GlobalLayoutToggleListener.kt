/*
 * A one-shot global layout listener. It waits until the primary view has been positioned, then
 * detaches itself and calls the motion layout's transitionToState with the state opposite the current one.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.view.ViewTreeObserver
import androidx.constraintlayout.motion.widget.MotionLayout
import resources.MotionStateIds

internal class GlobalLayoutToggleListener(
    private val holder: CouponMakeBetFragment.AnimatedViewHolder,
    private val layout: MotionLayout,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Wait until the view has been positioned by a layout pass
        if (holder.primaryView().x == 0f) return
        // Removing the listener before acting makes it run once. Otherwise every later layout pass
        // would call transitionToState again.
        holder.primaryView().viewTreeObserver.removeOnGlobalLayoutListener(this)
        when (layout.currentState) {
            MotionStateIds.start -> layout.transitionToState(MotionStateIds.end)
            MotionStateIds.end -> layout.transitionToState(MotionStateIds.start)
            else -> {
                // Any state other than start or end jumps to start first, then transitions to end.
                layout.jumpToState(MotionStateIds.start)
                layout.transitionToState(MotionStateIds.end)
            }
        }
    }
}
