/*
 * Opens the referral program from the Menu tab for a new account after seeding its referrals on
 * the server. The program's pages are nested child fragments, so the tests find the resumed page
 * by walking the child fragment tree under the main screen saved by open. One test expects the
 * empty view when there are no referrals. The other checks that the list shows only the current
 * month, that previous moves to last month, and that confirming the date picker leaves only last
 * month's referral listed.
 */
package org.melvorix.referral.impl

import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.referral.impl.databinding.DialogReferralsDateFilterBinding
import org.melvorix.referral.impl.databinding.FragmentReferralFilterBinding
import org.melvorix.referral.impl.databinding.FragmentReferralProgramLoadDataBinding
import org.melvorix.referral.impl.presentation.ReferralProgramScreen
import org.melvorix.referral.impl.presentation.filter.ReferralFilterFragment
import org.melvorix.referral.impl.presentation.filter.ReferralsDateFilterDialog
import org.melvorix.referral.impl.presentation.loaddata.ReferralProgramLoadDataFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import stubs.ReferralStandIn
import stubs.StandInServer

/** The referral program from the Menu tab, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class ReferralProgramTest {

    /**
     * Set by open and searched by shown, so every test must call open first.
     */
    private lateinit var main: Fragment

    /**
     * Depth-first list of all descendants, with each child followed by its own children.
     */
    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    private inline fun <reified T : Fragment> shown(): T {
        // Older pages can stay in the tree, so only a resumed fragment counts. single() fails if
        // two resumed fragments have type T.
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /**
     * Returns false while the fragment has no view, so it can be polled before the page is built.
     */
    private fun Fragment.hasText(text: String) = view != null && findText(requireView(), text).isNotEmpty()

    /** Signs a new user in, gives them [referrals] (name to day) and opens the program. */
    private fun open(vararg referrals: Pair<String, LocalDate>) {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val account = registerAccount(uniquePhone(), "Secret123")
        val standIn = StandInServer.routes.filterIsInstance<ReferralStandIn>().single()
        referrals.forEach { (name, day) -> standIn.addReferral(account.userId, name, day) }
        activity.appComponent().tokenRefresher().token = account.token
        activity.appComponent().navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(ReferralProgramScreen()) }
        // The main screen is read right after navigation is requested. Its pages appear later, and
        // shown waits for them.
        main = AppDriver.currentScreen(activity)!!
    }

    @Test
    fun aUserWithoutReferralsSeesTheEmptyView() {
        open()
        val screen = shown<ReferralProgramLoadDataFragment>()
        val binding = FragmentReferralProgramLoadDataBinding.bind(screen.requireView())
        AppDriver.waitFor { binding.lottieEmptyView.isShown }
        assertTrue(!binding.loader.isShown)
    }

    @Test
    fun referralsAreFilteredByMonthAndByPeriod() {
        val today = LocalDate.now(ZoneOffset.UTC)
        // lastMonth is the first day of the previous month, so it falls in that month whatever
        // today is. Clara, one month earlier still, is outside both the current and the previous
        // month.
        val lastMonth = today.withDayOfMonth(1).minusMonths(1)
        open("Anna" to today, "Boris" to lastMonth, "Clara" to lastMonth.minusMonths(1))
        val filter = shown<ReferralFilterFragment>()
        val binding = FragmentReferralFilterBinding.bind(filter.requireView())
        AppDriver.waitFor { filter.hasText("Anna") }
        // Boris joined last month, so the current-month view must not list him.
        assertTrue(!filter.hasText("Boris"))

        // previous moves the month filter back one month, so Boris appears and Anna disappears.
        binding.previous.performClick()
        AppDriver.waitFor { filter.hasText("Boris") && !filter.hasText("Anna") }

        binding.dateFilter.performClick()
        val sheet = shown<ReferralsDateFilterDialog>()
        resetDebounce()
        DialogReferralsDateFilterBinding.bind(sheet.requireView()).periodContainer.performClick()
        val picker = shown<MaterialDatePicker<*>>()
        // The picker is confirmed without choosing dates, so its preselected range is applied.
        picker.requireDialog().findViewById<android.view.View>(com.google.android.material.R.id.confirm_button).performClick()
        // A dash in the title marks that a period, not a single month, is now the filter.
        AppDriver.waitFor { binding.periodTitle.text.contains("–") }
        AppDriver.waitFor { filter.hasText("Boris") }
        // Exactly one item remains, Boris, so the applied period leaves out both Anna and Clara.
        assertEquals(1, binding.referrals.adapter!!.itemCount)
    }
}
