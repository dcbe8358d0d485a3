package org.melvorix.authenticator

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melvorix.onexuser.domain.user.model.OsType
import java.util.Date
import models.AuthenticatorInfo
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.melvorix.authenticator.ui.dialogs.AuthenticatorOperationDialog
import org.melvorix.authenticator.ui.fragments.AuthenticatorFragment
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.callback.tapOtherMenuEntry
import org.melvorix.casino.shownFragment
import org.melvorix.client1.app.appComponent
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.common.tap
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authenticator.ui.dialogs.AuthenticatorReportDialog
import org.melvorix.client1.R
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.domain.authenticator.models.AuthenticatorOperationType
import org.melvorix.domain.authenticator.models.NotificationStatus
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AuthenticatorStandIn
import stubs.StandInServer

/** The authenticator's requests from the menu (confirm, reject, filter, report) and the report sheet of a request. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class AuthenticatorReportDialogTest {

    @Test
    fun describesTheRequestsDeviceAndReportsIt() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        // Of this item, the texts checked are its OS type with device name and its operation type.
        val item = AuthenticatorInfo(
            "n1", 42, "key", "secret", "Pixel 8", "hash", 3, "Sign-in request", "", OsType.ANDROID, "Login", "",
            AuthenticatorOperationType.NEW_PLACE_LOGIN, "", NotificationStatus.ACTIVE, 60, 0, Date(), "",
        )
        var reported: AuthenticatorInfo? = null
        val fm = activity.supportFragmentManager
        // The callback keeps whatever the sheet passes on Report. That value must equal the item
        // given.
        AuthenticatorReportDialog.newInstance(item) { reported = it }.show(fm, TAG)
        AppDriver.waitFor { fm.findFragmentByTag(TAG)?.isResumed == true }
        val view = fm.findFragmentByTag(TAG)!!.requireView()
        assertEquals("Android (Pixel 8)", view.findViewById<TextView>(R.id.tvDetails).text.toString())
        assertEquals("Login from a new place", view.findViewById<TextView>(R.id.tvOperationType).text.toString())
        view.findViewById<View>(R.id.btnReport).performClick()
        // The callback's value is compared only once Report has closed the sheet.
        AppDriver.waitFor { fm.findFragmentByTag(TAG) == null }
        assertEquals(item, reported)

        // A sheet created with no arguments must remove itself.
        AuthenticatorReportDialog().showNow(fm, REBUILT)
        AppDriver.waitFor { fm.findFragmentByTag(REBUILT) == null }
    }

    @Test
    fun theMenuListsTheRequestsToConfirmRejectAndReport() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val account = registerAccount(uniquePhone(), "Secret123")
        // Setting the token signs the app in as the new account before the menu is opened.
        activity.appComponent().tokenRefresher().token = account.token
        val standIn = StandInServer.routes.filterIsInstance<AuthenticatorStandIn>().single()
        // Holds one new-place login per device. In order, the returned handles are the requests to
        // confirm, reject and report.
        val (confirmed, rejected, reported) = listOf("Pixel 7", "Pixel 8", "Pixel 9")
            .map { standIn.hold(account.userId, AuthenticatorOperationType.NEW_PLACE_LOGIN, it) }
        tapOtherMenuEntry(activity, "Authenticator")
        // The Pixel 9 row showing means the list has loaded the held requests.
        AppDriver.waitFor { shownFragment<AuthenticatorFragment>(activity)?.view?.let { findText(it, "Android (Pixel 9)").isNotEmpty() } == true }
        val list = shownFragment<AuthenticatorFragment>(activity)!!.requireView()
        // Climbs from the device text up to the RecyclerView's direct child, which is the whole
        // row to tap or search.
        fun row(device: String): View {
            var row: View = findText(list, "Android ($device)").single()
            while (row.parent !is RecyclerView) row = row.parent as View
            return row
        }
        // Opens the request's dialog, taps the answer button and waits for the result text. It
        // then closes the dialog and waits until it is gone, so the next answer starts with no
        // dialog shown.
        fun answer(device: String, button: Int, shown: String) {
            row(device).tap()
            AppDriver.waitFor { shownFragment<AuthenticatorOperationDialog>(activity) != null }
            val dialog = shownFragment<AuthenticatorOperationDialog>(activity)!!.requireView()
            dialog.findViewById<View>(button).tap()
            AppDriver.waitFor { findText(dialog, shown).isNotEmpty() }
            dialog.findViewById<View>(R.id.btnClose).tap()
            AppDriver.waitFor { shownFragment<AuthenticatorOperationDialog>(activity) == null }
        }
        answer("Pixel 7", R.id.btnConfirm, "The operation is confirmed")
        answer("Pixel 8", R.id.btnReject, "The operation is not confirmed")
        assertEquals(NotificationStatus.CONFIRMED, standIn.statusOf(confirmed))
        assertEquals(NotificationStatus.REJECTED, standIn.statusOf(rejected))
        AppDriver.waitFor { row("Pixel 7").findViewById<TextView>(R.id.tvStatus).text.toString() == "Confirmed" }
        // The unanswered row shows a time matching 04:ss or 05:ss, for example 04:59.
        assertTrue(row("Pixel 9").findViewById<TextView>(R.id.tvStatus).text.matches(Regex("0[45]:\\d\\d")))

        // Tapping Pending filters the list, so the answered Pixel 7 and Pixel 8 rows must
        // disappear.
        findText(list, "Pending").single().tap()
        AppDriver.waitFor { findText(list, "Android (Pixel 7)").isEmpty() && findText(list, "Android (Pixel 8)").isEmpty() }

        row("Pixel 9").tap()
        AppDriver.waitFor { shownFragment<AuthenticatorOperationDialog>(activity) != null }
        val shown = shownFragment<AuthenticatorOperationDialog>(activity)!!
        // A second dialog built from a copy of the shown one's arguments must show the same
        // device. After it is dismissed, the original dialog is the shown one again.
        val rebuilt = AuthenticatorOperationDialog().apply { arguments = Bundle(shown.requireArguments()) }
        rebuilt.showNow(shown.parentFragmentManager, REBUILT)
        AppDriver.waitFor { rebuilt.view?.findViewById<TextView>(R.id.tvDetails)?.text?.toString() == "Android (Pixel 9)" }
        rebuilt.dismissNow()
        shownFragment<AuthenticatorOperationDialog>(activity)!!.requireView().findViewById<View>(R.id.btnReport).tap()
        AppDriver.waitFor { shownFragment<AuthenticatorReportDialog>(activity) != null }
        val sheet = shownFragment<AuthenticatorReportDialog>(activity)!!.requireView()
        assertEquals("Login from a new place", sheet.findViewById<TextView>(R.id.tvOperationType).text.toString())
        sheet.findViewById<View>(R.id.btnReport).tap()
        AppDriver.waitFor { shownFragment<AuthenticatorFragment>(activity) == null }
        assertEquals(NotificationStatus.REJECTED, standIn.statusOf(reported))
        assertTrue(standIn.isDisabled(account.userId))
    }

    private companion object {
        const val TAG = "report"
        const val REBUILT = "rebuilt"
    }
}
