/*
 * Opens the personal data of a newly registered user and checks what its rows show and where they
 * lead. One test reaches it from the menu toolbar and the other by pushing PersonalDataScreen. For
 * an unconfirmed number, the phone row opens a dialog whose Activate button leads to the SMS
 * confirmation screen. The password and responsible gaming rows open their screens once the
 * account's protections hold a confirmed e-mail on the SecurityStandIn route. Rows are clicked on
 * the RecyclerView item that holds their title.
 */
package org.melvorix.personal.impl.presentation.personal

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.security.impl.presentation.password.change.input_password.PasswordChangeFragment
import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.app.currentTabRouter
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.responsible_game.impl.presentation.limits.betlimit.BetLimitFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.AuthStandIn
import stubs.SecurityStandIn
import stubs.StandInServer

/** The personal data, opened from the menu's profile entry by a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class PersonalDataFromStartTest {

    private lateinit var main: Fragment

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /**
     * Waits for a resumed T anywhere below main and returns it. single throws if two are resumed.
     */
    private inline fun <reified T : Fragment> shown(): T {
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    private fun Fragment.hasText(text: String) = view != null && findText(requireView(), text).isNotEmpty()

    @Test
    fun profileEntryShowsTheUsersDataAndAnUnconfirmedPhoneIsConfirmedBySms() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        val number = uniquePhone()
        val account = registerAccount(number, "Secret123")
        app.tokenRefresher().token = account.token
        app.navBarRouter().select(NavBarScreenTypes.Menu())
        val menu = shown<MainMenuContainerFragment>()
        // The menu is ready once account selection is visible, and the debounce is reset before
        // the toolbar click.
        AppDriver.waitFor { menu.requireView().findViewById<View>(R.id.accountSelection).visibility == View.VISIBLE }
        resetDebounce()
        menu.requireView().findViewById<View>(R.id.toolbar).performClick()

        val personal = shown<PersonalDataFragment>()
        // The number appears with the +371 prefix, alongside the user id and the unconfirmed
        // status.
        AppDriver.waitFor { personal.hasText("+371$number") }
        assertTrue(personal.hasText(account.userId.toString()))
        assertTrue(personal.hasText("Not confirmed"))
        var row: View = findText(personal.requireView(), "Phone number").first()
        // Climbs to the list item so the click hits the whole row, not only its label.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        AppDriver.waitFor { personal.childFragmentManager.fragments.any { it is DialogFragment && it.isResumed } }
        // Exactly one dialog fragment is expected among the personal data's children.
        val dialog = personal.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        findText(dialog.requireView(), "Activate").single().performClick()
        shown<SendConfirmationSMSFragment>()
    }

    @Test
    fun passwordAndResponsibleGamingRowsOpenTheirScreens() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        val account = registerAccount(uniquePhone(), "Secret123")
        // The account is looked up on AuthStandIn by the user id as a string. Its protections are
        // changed before the token is set.
        val standIn = StandInServer.routes.filterIsInstance<AuthStandIn>().single().accountOf(account.userId.toString())!!
        StandInServer.routes.filterIsInstance<SecurityStandIn>().single().protectionsOf(standIn).apply {
            email = "ann@example.com"
            emailConfirmed = true // the password row asks for a confirmed e-mail first
        }
        app.tokenRefresher().token = account.token
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(PersonalDataScreen()) }

        tapRow(shown<PersonalDataFragment>(), "Password")
        shown<PasswordChangeFragment>()
        // exit returns to the same tab's personal data, which is waited for again before the next
        // row is tapped.
        app.currentTabRouter().exit()
        tapRow(shown<PersonalDataFragment>(), "Responsible gaming")
        shown<BetLimitFragment>()
    }

    /**
     * Waits for the e-mail as well as the title, so the click happens only after the protections
     * are shown. Only the second test calls it, with the e-mail it set.
     */
    private fun tapRow(screen: Fragment, title: String) {
        AppDriver.waitFor { screen.hasText(title) && screen.hasText("ann@example.com") }
        var row: View = findText(screen.requireView(), title).first()
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }
}
