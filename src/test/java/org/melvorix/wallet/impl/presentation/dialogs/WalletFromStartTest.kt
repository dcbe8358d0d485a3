/*
 * Tests the wallet's list of accounts from the app's start. Each test launches the app with a
 * server, registers an account, opens the Menu tab and taps the account block to get the accounts
 * dialog. Helpers then pick a row, tap a labelled item on the screen that opens, and confirm
 * alerts. openAccounts sets main and menu, and every other helper reads menu, so openAccounts must
 * run first. One test makes the second account active; the other deletes it and expects one row
 * left.
 */
package org.melvorix.wallet.impl.presentation.dialogs

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wallet: the menu's account list and each account's actions, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class WalletFromStartTest {

    private lateinit var main: Fragment
    private lateinit var menu: Fragment

    /**
     * Flattens the child fragment tree depth-first, each fragment before its own children.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    /** Signs in, opens the Menu tab and taps the account block: the list of accounts. */
    private fun openAccounts(): AlertDialog {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        val app = activity.appComponent()
        app.tokenRefresher().token = registerAccount(uniquePhone(), "Secret123").token
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu())
        AppDriver.waitFor { main.all().any { it is MainMenuContainerFragment && it.isResumed } }
        // single throws if more than one MainMenuContainerFragment is in the tree.
        menu = main.all().filterIsInstance<MainMenuContainerFragment>().single()
        // The tap waits until "Main account" is shown, so the block holds data before it is
        // clicked.
        AppDriver.waitFor { findText(menu.requireView(), "Main account").isNotEmpty() }
        resetDebounce()
        menu.requireView().findViewById<android.view.View>(R.id.account).performClick()
        return alert()
    }

    /**
     * Returns the dialog of the last resumed DialogFragment in menu's child manager that holds an
     * AlertDialog, so a newer alert opened above the list is the one returned.
     */
    private fun alert(): AlertDialog {
        AppDriver.waitFor { menu.childFragmentManager.fragments.any { (it as? DialogFragment)?.dialog is AlertDialog && it.isResumed } }
        return menu.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.dialog is AlertDialog && it.isResumed }.dialog as AlertDialog
    }

    private fun AlertDialog.choose(position: Int) {
        // Waits until the list holds more than position rows. If that row has no child view, a new
        // empty View is passed in its place.
        AppDriver.waitFor { listView.count > position }
        listView.performItemClick(listView.getChildAt(position) ?: android.view.View(context), position, position.toLong())
        AppDriver.settle(300)
    }

    /**
     * Looks for the last resumed child fragment of menu whose view contains the text, then clicks
     * that text. single throws unless the text appears exactly once in that view.
     */
    private fun sheetTap(text: String) {
        AppDriver.waitFor { menu.childFragmentManager.fragments.any { it.isResumed && it.view?.let { v -> findText(v, text).isNotEmpty() } == true } }
        val sheet = menu.childFragmentManager.fragments.last { it.isResumed && it.view?.let { v -> findText(v, text).isNotEmpty() } == true }
        resetDebounce()
        findText(sheet.requireView(), text).single().performClick()
        AppDriver.settle(300)
    }

    @Test
    fun anotherAccountIsMadeActive() {
        openAccounts().choose(1)
        sheetTap("Make active")
        // Confirms the alert that follows "Make active" with its positive button.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor { findText(menu.requireView(), "Euro account").isNotEmpty() }
        // The menu's title view must then show the account chosen at row 1.
        assertEquals("Euro account", menu.requireView().findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun deletedAccountLeavesTheList() {
        openAccounts().choose(1)
        sheetTap("Delete account")
        // Waits until the app's balances, as held by updateUserBalancesUseCase, drop to two, then
        // reopens the dialog. The list is then expected to hold one row.
        AppDriver.waitFor { menu.requireActivity().appComponent().updateUserBalancesUseCase().balances.size == 2 }
        resetDebounce()
        menu.requireView().findViewById<android.view.View>(R.id.account).performClick()
        AppDriver.waitFor { alert().listView.count == 1 }
    }
}
