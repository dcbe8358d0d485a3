package org.melvorix.ui_common.fragment

/**
 * A page of a tabbed screen. Its data is observed by [onObserveDataFlow]: at once, or, when
 * [isLazyLoaded], once the page first shows (a page kept off screen loads nothing).
 */
abstract class BaseSectionFragment(layoutRes: Int) : BaseFragment(layoutRes) {

    open val isLazyLoaded: Boolean = false

    private var observing = false

    open fun onObserveDataFlow() = Unit

    override fun onObserveData() {
        super.onObserveData()
        observing = false
        if (!isLazyLoaded) startObserving()
    }

    override fun onResume() {
        super.onResume()
        startObserving()
    }

    private fun startObserving() {
        if (observing) return
        observing = true
        onObserveDataFlow()
    }
}
