package org.melvorix.authenticator

import android.view.View
import android.widget.TextView
import com.melvorix.onexuser.domain.user.model.OsType
import java.util.Date
import models.AuthenticatorInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authenticator.ui.dialogs.AuthenticatorReportDialog
import org.melvorix.client1.R
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.domain.authenticator.models.AuthenticatorOperationType
import org.melvorix.domain.authenticator.models.NotificationStatus
import org.melvorix.launcher.AppDriver
import org.robolectric.RobolectricTestRunner

/** The report sheet of an authenticator request (its list, which would open it, is not in the first commit). */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorReportDialogTest {

    @Test
    fun describesTheRequestsDeviceAndReportsIt() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val item = AuthenticatorInfo(
            "n1", 42, "key", "secret", "Pixel 8", "hash", 3, "Sign-in request", "", OsType.ANDROID, "Login", "",
            AuthenticatorOperationType.NEW_PLACE_LOGIN, "", NotificationStatus.ACTIVE, 60, 0, Date(), "",
        )
        var reported: AuthenticatorInfo? = null
        val fm = activity.supportFragmentManager
        AuthenticatorReportDialog.newInstance(item) { reported = it }.show(fm, TAG)
        AppDriver.waitFor { fm.findFragmentByTag(TAG)?.isResumed == true }
        val view = fm.findFragmentByTag(TAG)!!.requireView()
        assertEquals("Android (Pixel 8)", view.findViewById<TextView>(R.id.tvDetails).text.toString())
        assertEquals("Login from a new place", view.findViewById<TextView>(R.id.tvOperationType).text.toString())
        view.findViewById<View>(R.id.btnReport).performClick()
        AppDriver.waitFor { fm.findFragmentByTag(TAG) == null }
        assertEquals(item, reported)
    }

    private companion object {
        const val TAG = "report"
    }
}
