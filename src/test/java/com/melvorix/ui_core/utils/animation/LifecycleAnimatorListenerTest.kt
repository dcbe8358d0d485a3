/*
 * Checks that a listener from createAnimatorListener stops forwarding callbacks once its owner's
 * lifecycle is DESTROYED. The start callback is delivered while the owner is RESUMED, and the end
 * callback that arrives after destruction is dropped.
 */
package com.melvorix.ui_core.utils.animation

import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleAnimatorListenerTest {

    @Test
    fun eventsStopOnceTheOwnerIsDestroyed() {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks, which lets the test set the state
            // directly.
            override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val events = mutableListOf<String>()
        val listener = createAnimatorListener(owner, onStart = { events += "start" }, onEnd = { events += "end" })
        val animator = ValueAnimator.ofFloat(0f, 1f)

        listener.onAnimationStart(animator)
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.DESTROYED
        listener.onAnimationEnd(animator)

        // Only start was recorded, because onEnd was not forwarded once the owner was destroyed.
        assertEquals(listOf("start"), events)
    }
}
