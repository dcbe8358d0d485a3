package org.melvorix.ui_common.moxy.fragments

import moxy.MvpAppCompatFragment
import org.melvorix.ui_common.moxy.activities.IntellijActivity
import org.melvorix.ui_common.moxy.views.BaseNewView
import org.melvorix.ui_common.utils.ErrorHandler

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

    /** The text an error is shown with. */
    fun errorMessage(throwable: Throwable): String {
        var text = ""
        ErrorHandler().handleError(throwable) { _, message -> text = message }
        return text
    }

    override fun onError(throwable: Throwable) {
        (activity as? IntellijActivity)?.onError(throwable)
    }

    override fun showWaitDialog(show: Boolean) {
        (activity as? IntellijActivity)?.updateActivityState(show)
    }
}
