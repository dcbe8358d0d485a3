/*
 * Adapts plain lambdas to the lifecycle observer interface, so a caller can react to single events
 * without subclassing. Each lambda also receives the observer itself, so it can unregister from
 * inside its own callback.
 */
package org.melvorix.uikit.utils.delegates

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Every event defaults to a no-op, so only the lambdas passed in have any effect.
 */
class DefaultLifecycleObserverImpl(
    private val create: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val start: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val resume: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val pause: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val stop: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val destroy: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> }
) : DefaultLifecycleObserver {
    // Passing this lets a handler call removeObserver with the same instance that was added.
    override fun onCreate(owner: LifecycleOwner) = create(owner, this)
    override fun onDestroy(owner: LifecycleOwner) = destroy(owner, this)
    override fun onPause(owner: LifecycleOwner) = pause(owner, this)
    override fun onResume(owner: LifecycleOwner) = resume(owner, this)
    override fun onStart(owner: LifecycleOwner) = start(owner, this)
    override fun onStop(owner: LifecycleOwner) = stop(owner, this)
}
