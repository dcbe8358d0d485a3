/*
 * Handles a toolbar action by notifying the fragment's presenter, then resetting the click
 * debounce.
 */
package org.melvorix.bethistory.history_info.presentation

import org.melvorix.uikit.utils.debounce.resetClickDebounce

internal class ToolbarClickAction(private val fragment: HistoryBetInfoFragment) : Function0<Boolean> {
    override fun invoke(): Boolean {
        HistoryBetInfoFragment.getPresenter(fragment).onToolbarActionClick()
        // This runs only after the presenter call has returned, so the reset does not happen if
        // that call throws.
        resetClickDebounce()
        // The click is always reported as handled
        return true
    }
}
