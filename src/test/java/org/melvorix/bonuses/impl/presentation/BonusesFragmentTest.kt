package org.melvorix.bonuses.impl.presentation

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.bonuses.impl.databinding.FragmentBonusesBinding
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.robolectric.RobolectricTestRunner
import stubs.BonusesStandIn
import stubs.StandInServer

/** The bonuses screen of a signed-in user, opened in the Menu tab. */
@RunWith(RobolectricTestRunner::class)
class BonusesFragmentTest {

    /**
     * Flattens the whole child fragment tree depth-first, because BonusesFragment sits nested
     * inside the tab containers.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    @Test
    fun aBonusIsRefusedAfterTheConfirmation() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val account = registerAccount(uniquePhone(), "Secret123")
        // single() fails unless exactly one BonusesStandIn route is registered.
        val standIn = StandInServer.routes.filterIsInstance<BonusesStandIn>().single()
        standIn.addBonus(account.userId, "Deposit bonus", 100.0, "EUR", 3500.0)
        // Setting the token signs the app in as the new account. The bonus is already added before
        // the screen opens, so its first load can show it.
        activity.appComponent().tokenRefresher().token = account.token
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(BonusesScreen()) }
        val main = AppDriver.currentScreen(activity)!!
        AppDriver.waitFor { main.all().any { it is BonusesFragment && it.isResumed } }
        val screen = main.all().filterIsInstance<BonusesFragment>().single()
        val binding = FragmentBonusesBinding.bind(screen.requireView())
        AppDriver.waitFor { findText(binding.root, "Deposit bonus").isNotEmpty() }

        findText(binding.rvBonuses, "Refuse").single().performClick()
        AppDriver.waitFor { screen.childFragmentManager.fragments.any { it is DialogFragment && it.isResumed } }
        val dialog = screen.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The dialog has its own window, so Yes is looked up under that window's decor view rather
        // than the activity's.
        findText(dialog.requireDialog().window!!.decorView, "Yes").single().performClick()
        AppDriver.waitFor { binding.clBonusInfoHolder.isVisible }
        assertEquals(0, standIn.bonusesOf(account.userId).size)
    }
}
