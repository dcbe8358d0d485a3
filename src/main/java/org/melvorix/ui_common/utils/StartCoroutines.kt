package org.melvorix.ui_common.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

// The launch forms the start-up commands call (each has a parameter the kernel's forms lack).

/** [onSuccess] after the block succeeded, [onComplete] after it ended either way. */
fun CoroutineScope.launchCatching(
    onError: (Throwable) -> Unit,
    dispatcher: CoroutineContext,
    onSuccess: () -> Unit = {},
    onComplete: () -> Unit = {},
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, onComplete, dispatcher) {
    block()
    onSuccess()
}

fun CoroutineScope.launchCatching(
    coroutineContext: CoroutineContext,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, {}, coroutineContext, block)

fun CoroutineScope.launchSafe(
    onError: (Throwable) -> Unit,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, {}, context, block)

fun CoroutineScope.launchSafe(
    handlerDispatcher: CoroutineContext,
    onError: (Throwable) -> Unit,
    onFinish: () -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, onFinish, handlerDispatcher, block)

/** [onComplete] after the block succeeded. */
fun CoroutineScope.launchWithErrorHandling(
    coroutineDispatcher: CoroutineContext,
    onError: (Throwable) -> Unit,
    onComplete: () -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, {}, coroutineDispatcher) {
    block()
    onComplete()
}

fun CoroutineScope.launchJob(
    function: (Throwable) -> Unit,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(function, {}, dispatcher, block)

/** A scope for downloads of a service: the service's lifecycle, off the main thread. */
fun LifecycleOwner.downloadScope(): CoroutineScope =
    CoroutineScope(lifecycleScope.coroutineContext + SupervisorJob(lifecycleScope.coroutineContext[Job]) + Dispatchers.IO)
