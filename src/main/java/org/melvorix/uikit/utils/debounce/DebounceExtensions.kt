/*
 * Helpers that throttle clicks and actions. Every View click extension here creates a new
 * DebouncedClickListener per call, so each view keeps its own timer. The long-click helper and the
 * three action functions instead share one process-wide timestamp in DebounceGate, so a pass on
 * one view blocks the others for the interval. resetDebounce restarts that shared timer from now.
 */
package org.melvorix.uikit.utils.debounce

import android.os.SystemClock
import android.view.View

/**
 * Every other click helper in this file ends here; the default interval is 500 ms.
 */
fun View.setDebouncedOnClickListener(
    interval: Interval = DebounceIntervals.defaultInterval(),
    action: (View) -> Unit,
) = setOnClickListener(DebouncedClickListener(interval, action))

fun View.setDebouncedClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setOnDebouncedClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setDebounceClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setOnDebounceClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setDebounceOnClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setIntervalClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.onDebouncedClick(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.onDebounceClick(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.debounceClick(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.debounce(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.onClick(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.throttledClick(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.throttleClicksDebounce(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setSafeOnClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setBlockingClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setSingleClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun View.setOnClickLimitedListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit) =
    setDebouncedOnClickListener(interval, action)

fun debouncedOnClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit): View.OnClickListener =
    DebouncedClickListener(interval, action)

fun debounceClickListener(interval: Interval = DebounceIntervals.defaultInterval(), action: (View) -> Unit): View.OnClickListener =
    DebouncedClickListener(interval, action)

/**
 * The long-click result is the action's own, or false when blocked, so a blocked long press is
 * reported as not consumed.
 */
fun View.setDebounceOnLongClickListener(
    interval: Interval = DebounceIntervals.defaultInterval(),
    action: (View) -> Boolean,
) = setOnLongClickListener { view -> debouncedAction(interval) { action(view) } }

/**
 * One gate shared by every screen: an action passes when the last one that passed finished at
 * least an interval ago. The action's own result is returned; a blocked one reports false.
 */
private object DebounceGate {
    /**
     * 0 means nothing has passed yet, so the first action always passes; afterwards it holds the
     * elapsedRealtime of the last pass.
     */
    var lastAction = 0L
}

/**
 * With the default 500 ms, a pass at 10000 ms blocks calls through 10499 ms, and a call at 10500
 * ms passes and moves the mark. The mark is set before the action runs, so an action that throws
 * still blocks later calls.
 */
private inline fun debouncedAction(interval: Interval, action: () -> Boolean): Boolean {
    // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
    val now = SystemClock.elapsedRealtime()
    if (DebounceGate.lastAction != 0L && now - DebounceGate.lastAction < interval.delay) return false
    DebounceGate.lastAction = now
    return action()
}

/**
 * These three share DebounceGate with the long-click helper, not with any click listener.
 */
fun debounceClick(interval: Interval = DebounceIntervals.defaultInterval(), action: () -> Boolean): Boolean =
    debouncedAction(interval, action)

fun debouncedClick(interval: Interval = DebounceIntervals.defaultInterval(), action: () -> Boolean): Boolean =
    debouncedAction(interval, action)

fun debounceAction(interval: Interval = DebounceIntervals.defaultInterval(), action: () -> Boolean): Boolean =
    debouncedAction(interval, action)

/**
 * Starts the interval again from now, when the debounced action has finished.
 */
fun resetDebounce() {
    // Called after a long action, this moves the mark forward so the next pass waits a full
    // interval from now rather than from when the action began.
    DebounceGate.lastAction = SystemClock.elapsedRealtime()
}

fun resetClickDebounce() = resetDebounce()

fun finishDebouncedAction() = resetDebounce()
