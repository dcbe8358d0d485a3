/*
 * Checks the main settings screen inside MenuTestApp's host. openSettings shows the fragment of
 * MainSettingsScreen and returns the host together with a getter that finds the nested
 * SettingsFragment again on each call, so every call sees the current instance. Rows are read from
 * its RecyclerView by position, so each test first waits for a row count: four without a token,
 * six after one is set. That count decides which index is which row.
 */
package com.melvorix.settings.impl.presentation

import androidx.recyclerview.widget.RecyclerView
import com.github.terrakok.cicerone.Back
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.main_menu.MenuTestApp
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.common.texts
import org.melvorix.main_menu.impl.presentation.common.waitFor
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogView
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MenuTestApp::class, qualifiers = "w400dp-h1600dp")
class MainSettingsFragmentTest {

    private fun openSettings(): Pair<MenuTestApp.Host, () -> SettingsFragment> {
        val host = MenuTestApp.host()
        val screen = host.show(MainSettingsScreen().createFragment(host.supportFragmentManager.fragmentFactory))
        // The getter runs the lookup on each call. single throws if the SettingsFragment is
        // missing or doubled.
        val settings = { screen.childFragmentManager.fragments.filterIsInstance<SettingsFragment>().single() }
        // Waits until the child fragment has a view, so rows() can call requireView.
        waitFor { screen.childFragmentManager.fragments.any { it is SettingsFragment && it.view != null } }
        return host to settings
    }

    private fun SettingsFragment.rows() = requireView().findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun theTestSectionRefusesAWrongPassword() {
        val (host, settings) = openSettings()
        // With four rows, row 1 is the App version row.
        waitFor { settings().rows().childCount == 4 }
        assertTrue(settings().rows().getChildAt(1).texts().contains("App version"))
        // Tapping the version row TEST_SECTION_TAPS times opens the password dialog for the test
        // section.
        repeat(SettingsViewModel.TEST_SECTION_TAPS) { settings().rows().getChildAt(1).tap() }
        waitFor { settings().childFragmentManager.findFragmentByTag(PassToTestSectionDialog.TAG) != null }
        val dialog = settings().childFragmentManager.findFragmentByTag(PassToTestSectionDialog.TAG) as PassToTestSectionDialog
        dialog.binding.passwordEditText.setText("guess")
        dialog.binding.applyButton.tap()
        // The refusal text is searched for across the whole window's decor view, not only inside
        // the dialog.
        waitFor { host.window.decorView.texts().contains("Wrong password") }
    }

    @Test
    fun aUserLogsOutAfterConfirming() {
        val app = org.robolectric.RuntimeEnvironment.getApplication() as MenuTestApp
        // The token is set before the screen opens, so the signed-in rows are built.
        app.tokenRefresher.token = registerAccount(uniquePhone(), "Secret12").token
        val (_, settings) = openSettings()
        waitFor { settings().rows().childCount == 6 }
        // With six rows, row 2 is tapped as the log-out row.
        settings().rows().getChildAt(2).tap()
        waitFor { settings().childFragmentManager.fragments.any { it is BaseDesignSystemActionDialog } }
        val confirm = settings().childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().single()
        confirm.requireView().texts().let { assertTrue(it.toString(), it.contains("Log out of your account?")) }
        (confirm.requireView() as DialogView).firstButton.tap()
        // Confirming records a Back command in app.commands and leaves the token as an empty
        // string.
        waitFor { app.commands.lastOrNull() is Back }
        assertEquals("", app.tokenRefresher.token)
    }
}
