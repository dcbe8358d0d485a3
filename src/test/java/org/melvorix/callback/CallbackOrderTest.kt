/*
 * Checks that ordering a call from the menu's Support entry produces a history row. The helpers in
 * CallbackTesting open the callback container and fill in the order form. The test then switches
 * the container's pager to the history page and reads the list there.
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
import org.melvorix.main_menu.impl.presentation.common.texts
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Menu Support opens the callback container; a call ordered with its subject shows on the history page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CallbackOrderTest {

    @Test
    fun aCallOrderedFromSupportIsListedInTheHistory() {
        val callback = openCallbackFromMenu()
        callback.orderCall("29123456", "Withdrawal")
        // Searches every view in the window, so the confirmation counts wherever the activity
        // shows it.
        AppDriver.waitFor { findText(callback.requireActivity().window.decorView, "Call ordered").isNotEmpty() }

        callback.openHistory()
        AppDriver.waitFor { shownFragment<CallbackHistoryFragment>(callback.requireActivity()) != null }
        val list = callback.requireView().findViewById<RecyclerView>(R.id.rvHistory)
        // The list is read only once it is visible and holds the ordered number, so the check
        // below runs against loaded rows.
        AppDriver.waitFor { list.visibility == View.VISIBLE && findText(list, "29123456").isNotEmpty() }
        // One of the list's texts must hold both the chosen theme and the Waiting state.
        assertTrue(list.texts().any { "Withdrawal" in it && "Waiting" in it })
    }
}
