/*
 * Restores interaction when a transition ends by turning on nested scrolling for the list,
 * enabling the button and swapping the coordinator's touch listener. Every other callback does
 * nothing, so a cancelled transition leaves the views as they were.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition

class TransitionEndListener(
    private val recyclerView: RecyclerView,
    private val button: Button,
    private val layout: CoordinatorLayout,
) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) = Unit
    override fun onTransitionEnd(transition: Transition) {
        recyclerView.isNestedScrollingEnabled = true
        button.isEnabled = true
        // Returning false consumes no touches, so events reach the child views again.
        layout.setOnTouchListener { _, _ -> false }
    }

    override fun onTransitionCancel(transition: Transition) = Unit
    override fun onTransitionPause(transition: Transition) = Unit
    override fun onTransitionResume(transition: Transition) = Unit
}
