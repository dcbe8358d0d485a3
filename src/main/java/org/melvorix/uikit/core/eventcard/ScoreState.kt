package org.melvorix.uikit.core.eventcard

/**
 * How a score cell is drawn: the active (current) or a finished part, plain or highlighted green.
 */
enum class ScoreState {
    ACTIVE_DEFAULT,
    INACTIVE_DEFAULT,
    ACTIVE_GREEN,
    INACTIVE_GREEN,
}
