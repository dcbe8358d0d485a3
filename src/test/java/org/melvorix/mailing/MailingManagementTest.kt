/*
 * Signs a newly registered account in, opens the Menu tab and then the settings, and opens Mailing
 * management from its row. One test switches SMS news on and saves it. It checks the server's
 * record of subscriptions, and after reopening the screen it checks that the switch is still on.
 * The other test leaves with an unsaved change and takes the dialog's action. It then checks that
 * the change was not kept. The shown helper waits for a resumed fragment of a type anywhere under
 * the main screen. signInAndOpenSettings has to run first, because it sets activity and main.
 */
package org.melvorix.mailing

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.settings.impl.presentation.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.mailing.impl.presentation.MailingManagementFragment
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.bottombar.BottomBar
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.MailingStandIn
import stubs.StandInServer

/** Mailing management, from the start: a signed-in user's Menu tab → settings → Mailing management. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class MailingManagementTest {

    /**
     * Both fields are set by signInAndOpenSettings and used by every helper after it.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var main: Fragment

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits until a resumed fragment of type T exists under main, showing text if one is given. It
     * returns that fragment and fails if there is more than one.
     */
    private inline fun <reified T : Fragment> shown(text: String? = null): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed && (text == null || findText(it.requireView(), text).isNotEmpty()) } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /** Signs a new account in and opens mailing management from the settings; gives its user id. */
    private fun signInAndOpenSettings(): Long {
        activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val account = registerAccount(uniquePhone(), "Secret123")
        // Setting the registration token in the app's token refresher signs the account in.
        activity.appComponent().tokenRefresher().token = account.token
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu())
        // Opens settings through the toolbar menu action with the settings id.
        shown<MainMenuContainerFragment>().requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings, 0)
        return account.userId
    }

    private fun openMailing(): MailingManagementFragment {
        var row: View = findText(shown<SettingsFragment>(MAILING).requireView(), MAILING).single()
        // Climbs from the text view to the direct child of the RecyclerView, so the tap lands on
        // the whole row.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.tap()
        // The screen counts as open once the SMS news text is shown.
        return shown<MailingManagementFragment>(SMS_NEWS)
    }

    /**
     * The view matching the title must itself be the CompoundButton.
     */
    private fun MailingManagementFragment.switch(title: String): CompoundButton = findText(requireView(), title).single() as CompoundButton

    @Test
    fun aSubscriptionSwitchedOnAndSavedIsKeptByTheServer() {
        val userId = signInAndOpenSettings()
        val mailing = openMailing()
        assertTrue(findText(mailing.requireView(), "E-mail").isNotEmpty())
        val save = mailing.requireView().findViewById<BottomBar>(R.id.bottomBar).first.getButton()
        // Save stays disabled until a switch changes.
        assertFalse(save.isEnabled)

        mailing.switch(SMS_NEWS).tap()
        assertTrue(save.isEnabled)
        save.tap()
        AppDriver.waitFor { findText(activity.window.decorView, "Mailing settings saved").isNotEmpty() }
        // The server keeps exactly setOf(2L) as this user's subscriptions after saving.
        assertEquals(setOf(2L), StandInServer.routes.filterIsInstance<MailingStandIn>().single().subscribed(userId))
        // Once saved, the switches match the stored state again, so save turns off.
        assertFalse(save.isEnabled)

        activity.onBackPressedDispatcher.onBackPressed()
        // Reopening reads the switches again rather than reusing the screen's earlier state.
        val reopened = openMailing()
        assertTrue(reopened.switch(SMS_NEWS).isChecked)
        assertFalse(reopened.switch("Bet results by e-mail").isChecked)
    }

    @Test
    fun leavingWithAnUnsavedSwitchAsksAndStopDropsIt() {
        signInAndOpenSettings()
        val mailing = openMailing()
        mailing.switch(SMS_NEWS).tap()

        activity.onBackPressedDispatcher.onBackPressed()
        // The confirmation dialog is added to the mailing fragment's own child fragment manager.
        AppDriver.waitFor { mailing.childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        mailing.childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single().onActionButtonClick()

        // The unsaved switch is dropped, so the reopened screen shows it off.
        assertFalse(openMailing().switch(SMS_NEWS).isChecked)
    }

    private companion object {
        const val MAILING = "Mailing management"
        const val SMS_NEWS = "News and promotions by SMS"
    }
}
