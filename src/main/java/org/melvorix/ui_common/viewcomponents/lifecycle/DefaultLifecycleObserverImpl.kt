/*
 * Lifecycle observer that forwards each DefaultLifecycleObserver callback to a lambda passed to
 * its constructor.
 */
package org.melvorix.ui_common.viewcomponents.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Any callback that is not supplied defaults to a no-op. Each lambda receives the owner and this
 * observer, so it can refer to the observer itself, for example to remove it from the owner's
 * lifecycle.
 */
class DefaultLifecycleObserverImpl(
    private val create: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val start: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val resume: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val pause: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val stop: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> },
    private val destroy: (LifecycleOwner, LifecycleObserver) -> Unit = { _, _ -> }
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) =
        create(owner, this)

    override fun onDestroy(owner: LifecycleOwner) =
        destroy(owner, this)

    override fun onPause(owner: LifecycleOwner) =
        pause(owner, this)

    override fun onResume(owner: LifecycleOwner) =
        resume(owner, this)

    override fun onStart(owner: LifecycleOwner) =
        start(owner, this)

    // Each override returns whatever its lambda returns, which is Unit.
    override fun onStop(owner: LifecycleOwner) =
        stop(owner, this)
}
