/*
 * Listens for motion layout transitions and reports each completed state id to the fragment.
 */
package org.melvorix.special_event.impl.main.presentation

import androidx.constraintlayout.motion.widget.MotionLayout
import motion.MotionTransitionListener

public class TransitionListener(private val fragment: SpecialEventMainFragment) : MotionTransitionListener {
    public override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        // The default listener behavior runs before the fragment is notified.
        super.onTransitionCompleted(motionLayout, currentId)

        fragment.onMotionTransitionCompleted(currentId)
    }
}
