package org.melvorix.feature.fin_bet

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.melvorix.onexcore.configs.MenuItemModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.R
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment.PromoCodeFragment
import org.melvorix.feature.fin_bet.impl.makebet.presentation.fragment.SimpleBetFragment
import org.melvorix.feature.fin_bet.impl.presentation.FinBetFragment
import org.melvorix.feature.fin_bet.impl.presentation.FinBetMakeBetFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.main_menu.impl.navigation.MenuScreens
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Financial bets: the screen the menu's Financial bets entry names, opened on the menu tab's router. */
@RunWith(RobolectricTestRunner::class)
class FinBetTest {

    /**
     * Assigned by openMakeBet; it is lateinit, so reading it before that call throws.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Reads the money of the first non-bonus account, blocking on the repository's suspend call;
     * it is bound to the app component of the activity that openMakeBet launched.
     */
    private lateinit var money: () -> Double

    /** Opens the fin-bet screen for a signed-in user and taps the first instrument's first outcome. */
    private fun openMakeBet(): FinBetMakeBetFragment {
        activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        val app = activity.appComponent()
        // The token is suffixed with System.nanoTime(), so each call sets a token that differs
        // from earlier ones, and the session counts as signed in.
        app.tokenRefresher().token = "fin-bet-${System.nanoTime()}"
        // first throws NoSuchElementException if the repository returns only bonus accounts, which
        // fails the test at the first balance read.
        money = { runBlocking { app.balanceRepository().accounts().first { !it.bonus }.money } }
        // Builds the screen that the menu's FINBETS item maps to; the !! fails the test if the
        // menu has no screen for that item.
        val entry = MenuScreens(app.authScreenFacade(), app.casinoScreenProvider(), app.tokenRefresher()).screen(MenuItemModel.FINBETS)!!
        // The screen is pushed inside the Menu tab, so the test's back stack matches one opened
        // from the menu.
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(entry) }
        val instruments = { shownFragment<FinBetFragment>(activity)?.view?.findViewById<LinearLayout>(R.id.instruments) }
        AppDriver.waitFor { instruments()?.childCount == 8 }
        ((instruments()!!.getChildAt(1) as LinearLayout).getChildAt(0) as Button).performClick()
        AppDriver.waitFor { shownFragment<FinBetMakeBetFragment>(activity)?.view != null }
        return shownFragment<FinBetMakeBetFragment>(activity)!!
    }

    /** The page of type [T], once its view is there. */
    private inline fun <reified T : Fragment> FinBetMakeBetFragment.page(): T {
        // Polls until a page of type T has a view. single() then throws if the child manager holds
        // more than one T.
        AppDriver.waitFor { childFragmentManager.fragments.any { it is T && it.view != null } }
        return childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** The alert the page shows, once it shows [text]. */
    private fun Fragment.alertWith(text: String): BaseDesignSystemActionDialog {
        // Searches the page's child fragments for an action dialog whose view contains the text;
        // it returns null until such a dialog is laid out, which the following wait relies on.
        val alert = { childFragmentManager.fragments.filterIsInstance<BaseDesignSystemActionDialog>().firstOrNull { it.view?.let { v -> findText(v, text).isNotEmpty() } == true } }
        AppDriver.waitFor { alert() != null }
        return alert()!!
    }

    /**
     * Types a stake into the step field and presses its action button.
     */
    private fun SimpleBetFragment.stake(sum: String) {
        val field = requireView().findViewById<EditText>(R.id.etStep)
        // Waits for the default "1.00" to appear before typing, so the arrival of that default
        // cannot overwrite the sum set on the next line.
        AppDriver.waitFor { field.text.toString() == "1.00" }
        field.setText(sum)
        requireView().findViewById<Button>(R.id.stepInputAction).performClick()
    }

    /**
     * A stake of 10 shows a possible win, confirms with "Bet placed", returns to the instrument
     * list and lowers the balance by exactly 10; for example, 1000.0 becomes 990.0, within a
     * tolerance of 1e-9.
     */
    @Test
    fun anOutcomeTappedOpensTheStakeWhoseBetTakesItFromTheBalance() {
        val simple = openMakeBet().page<SimpleBetFragment>()
        val before = money()
        simple.stake("10")
        assertTrue(simple.requireView().findViewById<TextView>(R.id.tvPossibleWin).text.isNotEmpty())
        findText(simple.alertWith("Bet placed").requireView(), "OK").single().performClick()
        AppDriver.waitFor { shownFragment<FinBetFragment>(activity) != null }
        assertEquals(before - 10, money(), 1e-9)
    }

    /**
     * A stake of 2000 raises the insufficient-funds alert, and the balance stays what it was
     * before the stake.
     */
    @Test
    fun aStakeAboveTheBalanceOffersTheTopUp() {
        val simple = openMakeBet().page<SimpleBetFragment>()
        val before = money()
        simple.stake("2000")
        simple.alertWith("Not enough money on the account")
        assertEquals(before, money(), 1e-9)
    }

    /**
     * An unknown code raises an alert and no bet; after Cancel the button re-enables, and a held
     * code places the bet without changing the money balance.
     */
    @Test
    fun aPromoBetIsMadeOnlyWithAHeldCode() {
        val makeBet = openMakeBet()
        val before = money()
        // Tab 1 switches the make-bet screen to the promo-code page.
        makeBet.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val promo = makeBet.page<PromoCodeFragment>()
        val code = promo.requireView().findViewById<EditText>(R.id.etPromo)
        val button = promo.requireView().findViewById<Button>(R.id.btnMakeBet)
        code.setText("NOPE")
        button.performClick()
        findText(promo.alertWith("No such promo code").requireView(), "Cancel").single().performClick()
        AppDriver.waitFor { button.isEnabled }
        code.setText("welcome")
        // Advances the main looper by two seconds after the text change, so delayed work queued by
        // the edit runs before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        button.performClick()
        promo.alertWith("Bet placed")
        assertEquals(before, money(), 1e-9)
    }
}
