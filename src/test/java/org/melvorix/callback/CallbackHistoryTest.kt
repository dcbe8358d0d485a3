/*
 * Orders a call through the callback screen reached from the menu, opens its history and cancels
 * the listed call. After the confirmation dialog's action, the history's empty message must show.
 * The ordered number must also be gone, or the list hidden.
 */
package org.melvorix.callback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.callback.impl.presentation.history.CallbackHistoryFragment
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The history page: an ordered call is cancelled after the confirmation and leaves the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CallbackHistoryTest {

    @Test
    fun aCancelledCallLeavesTheHistory() {
        val callback = openCallbackFromMenu()
        callback.orderCall("29765432", "Deposit")
        AppDriver.waitFor { findText(callback.requireActivity().window.decorView, "Call ordered").isNotEmpty() }
        callback.openHistory()
        AppDriver.waitFor { shownFragment<CallbackHistoryFragment>(callback.requireActivity()) != null }
        val history = shownFragment<CallbackHistoryFragment>(callback.requireActivity())!!
        val list = history.requireView().findViewById<RecyclerView>(R.id.rvHistory)
        AppDriver.waitFor { findText(list, "29765432").isNotEmpty() }

        // findViewById returns the first crlLabel in the list, which with one ordered call is that
        // call's row.
        list.findViewById<View>(R.id.crlLabel).tap()
        AppDriver.waitFor { history.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        // Calls the dialog's action directly rather than clicking its button.
        history.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single().onActionButtonClick()
        val empty = history.requireView().findViewById<View>(R.id.tvEmptyHistoryMessage)
        AppDriver.waitFor { empty.visibility == View.VISIBLE }
        // Either outcome counts: the row is gone, or the whole list is hidden behind the empty
        // message.
        assertTrue(findText(list, "29765432").isEmpty() || list.visibility != View.VISIBLE)
    }
}
