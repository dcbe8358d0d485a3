package org.melvorix.ui_common.moxy.fragments

import moxy.MvpAppCompatFragment
import org.melvorix.ui_common.moxy.activities.IntellijActivity
import org.melvorix.ui_common.moxy.views.BaseNewView

/**
 * Base of the Moxy screens. Errors and the wait indicator go to the host IntellijActivity.
 */
abstract class IntellijFragment : MvpAppCompatFragment(), BaseNewView {

    /** Theme attribute of the status-bar colour the screen wants; 0 keeps the current one. */
    open fun getStatusBarColor(): Int = 0

    /** Called when the screen's tab is shown again. */
    open fun onTabShown() = Unit

    /** Whether the bottom navigation shows with this screen. */
    open fun showNavBar(): Boolean = true

    override fun onError(throwable: Throwable) {
        (activity as? IntellijActivity)?.onError(throwable)
    }

    override fun showWaitDialog(show: Boolean) {
        (activity as? IntellijActivity)?.updateActivityState(show)
    }
}
