package org.melvorix.uikit.components.timer

/**
 * How a timer writes its time: FULL as hours:minutes:seconds, SHORT as minutes:seconds.
 */
enum class TimerType {
    FULL,
    SHORT,
}
