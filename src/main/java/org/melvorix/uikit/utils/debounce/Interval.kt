package org.melvorix.uikit.utils.debounce

/**
 * How long after an accepted click further clicks are ignored.
 */
enum class Interval(val delay: Long) {
    INTERVAL_400(400L),
    INTERVAL_500(500L),
    INTERVAL_600(600L),
    INTERVAL_1000(1000L),
    INTERVAL_2000(2000L),
}

enum class DebounceIntervals(val interval: Interval) {
    Default(Interval.INTERVAL_500);

    companion object {
        fun defaultInterval(): Interval = Default.interval
    }
}
