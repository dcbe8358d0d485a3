package org.melvorix.uikit.core.eventcard.top

/**
 * Which team a header tag belongs to.
 */
enum class TeamNumber {
    None,
    First,
    Second,
}
