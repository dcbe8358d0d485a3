package org.melvorix.ui_common.fragment

/** A tab's screen that scrolls: its host can send it to the top and ask whether it is there. */
interface ScrollableTabFragment {

    /** Whether back may leave the tab from this screen. */
    val allowBack: Boolean

    fun scrollToTop()

    fun isRecyclerAtTop(): Boolean
}
