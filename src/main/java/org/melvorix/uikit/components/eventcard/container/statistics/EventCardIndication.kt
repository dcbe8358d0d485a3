package org.melvorix.uikit.components.eventcard.container.statistics

import uikit.ColorRes

/**
 * Colour of a team's result strip on a statistics card.
 */
enum class EventCardIndication(val color: Int) {
    GREEN(ColorRes.uikit_green),
    YELLOW(ColorRes.uikit_yellow),
    RED(ColorRes.uikit_red),
}
