/*
 * Launch helpers that send a failure to a callback instead of the scope's exception handler.
 * launchSafe holds the only try/catch/finally, and each coroutine builder here forwards to it with
 * its own argument order and defaults. Each Flow extension forwards to Flow.launchCatching, which
 * catches upstream errors and collects in the scope.
 */
package org.melvorix.ui_common.utils

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * Launches [block]; a failure other than cancellation goes to [onError] instead of the scope.
 */
fun CoroutineScope.launchCatching(
    onError: (Throwable) -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, {}, context, block)

/**
 * As launchCatching, with [finallyBlock] run after the block however it ended.
 */
fun CoroutineScope.launchSafe(
    catchBlock: (Throwable) -> Unit,
    finallyBlock: () -> Unit = {},
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launch(context) {
    // The block runs inside the launched coroutine, so a failure after a suspension is still
    // caught here.
    try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the job ends as cancelled and the error callback is not
        // called; leaving a scope that gets cancelled reports nothing.
        throw e
    } catch (e: Throwable) {
        // Once the callback has run, the job completes normally, so the failure never reaches the
        // parent scope.
        catchBlock(e)
    } finally {
        // Runs on success, on a caught error and on cancellation alike.
        finallyBlock()
    }
}

/**
 * Takes no context argument and runs in the scope's own context.
 */
fun CoroutineScope.launchSafely(
    onError: (Throwable) -> Unit,
    onFinish: () -> Unit = {},
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, onFinish, EmptyCoroutineContext, block)

/** As launchSafely, on [dispatcher]. */
fun CoroutineScope.launchSafely(
    dispatcher: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit,
): Job = launchSafe(onError, {}, dispatcher, block)

/** As launchSafe, on [dispatcher]: the form the cyber section's view models call it in. */
fun CoroutineScope.appLaunch(
    catchBlock: (Throwable) -> Unit,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(catchBlock, {}, dispatcher, block)

/**
 * The shortest form: no finally callback, no context.
 */
fun CoroutineScope.launchInScope(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafe(onError, {}, EmptyCoroutineContext, block)

/**
 * coroutineDispatcher comes first, so a call that leaves it out has to pass onError by name.
 */
fun CoroutineScope.launchWithErrorHandling(
    coroutineDispatcher: CoroutineContext = EmptyCoroutineContext,
    onError: (Throwable) -> Unit,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchSafe(onError, {}, coroutineDispatcher, block)

/**
 * Collects the flow in [scope]; an error of the flow goes to [onError].
 */
fun <T> Flow<T>.launchCatching(scope: CoroutineScope, onError: (Throwable) -> Unit): Job =
    catch { onError(it) }.launchIn(scope)

/**
 * This and the forms below are alternative names for Flow.launchCatching; the flow is collected
 * without an action of its own.
 */
fun <T> Flow<T>.launchInCatching(scope: CoroutineScope, onError: (Throwable) -> Unit): Job = launchCatching(scope, onError)

fun <T> Flow<T>.launchInCoroutinesScope(scope: CoroutineScope, onError: (Throwable) -> Unit): Job = launchCatching(scope, onError)

fun <T> Flow<T>.launchCollect(scope: CoroutineScope, onError: (Throwable) -> Unit): Job = launchCatching(scope, onError)

/**
 * With two arguments a call resolves to this overload. The one-argument launchIn of kotlinx takes
 * only the scope and does not catch.
 */
fun <T> Flow<T>.launchIn(scope: CoroutineScope, onError: (Throwable) -> Unit): Job = launchCatching(scope, onError)
