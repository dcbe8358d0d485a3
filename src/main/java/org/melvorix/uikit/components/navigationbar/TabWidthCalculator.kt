package org.melvorix.uikit.components.navigationbar

import androidx.core.view.isVisible
import uikit.R

/**
 * Widths of the SECONDARY bar: unselected tabs show only their icon, the selected tab takes the
 * rest of the container's width and shows its title beside the icon.
 */
internal class TabWidthCalculator(private val container: NavigationBarTabsContainer) {

    private val unselectedWidth = container.resources.getDimensionPixelSize(R.dimen.size_56)
    private val titleMargin = container.resources.getDimensionPixelOffset(R.dimen.space_8)

    private var selectedWidth = 0
    private var selectedStartX = 0

    fun calculate(tab: NavigationBarBaseItem?) {
        val tabs = container.tabChildren.filter { it.isVisible }
        val available = container.width - container.paddingStart - container.paddingEnd
        selectedWidth = (available - (tabs.size - 1).coerceAtLeast(0) * unselectedWidth).coerceAtLeast(unselectedWidth)
        // Every tab before the selected one is unselected, so the selected tab starts after them.
        selectedStartX = container.paddingStart + tabs.indexOf(tab).coerceAtLeast(0) * unselectedWidth
    }

    fun selectedWidth(): Int = selectedWidth

    fun unselectedWidth(): Int = unselectedWidth

    fun selectedStartX(): Int = selectedStartX

    fun titleWidth(): Int = (selectedWidth - unselectedWidth - titleMargin).coerceAtLeast(0)
}
