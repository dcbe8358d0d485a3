package org.melvorix.ui_common.fragment

/** A screen its host scrolls back to the top and asks whether it shows its top. */
interface FragmentCallbacks {
    fun scrollToTop()

    fun isRecyclerAtTop(): Boolean
}

/** A tab its host scrolls back to the top and asks whether it can scroll up. */
interface ScrollableTab {
    fun scrollToTop()

    fun canScrollUp(): Boolean
}

/** The name the cyber section's tabs give [ScrollableTab]. */
typealias ScreenContract = ScrollableTab
