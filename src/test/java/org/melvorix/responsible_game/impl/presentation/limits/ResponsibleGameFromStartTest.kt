package org.melvorix.responsible_game.impl.presentation.limits

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Screen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.authorization.AuthTestApp.Companion.registerAccount
import org.melvorix.authorization.AuthTestApp.Companion.uniquePhone
import org.melvorix.client1.R
import org.melvorix.client1.app.AppComponent
import org.melvorix.client1.app.appComponent
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.client1.features.showcase.presentation.main.ShowcaseFragment
import org.melvorix.responsible_game.impl.presentation.bottom_sheet.ResponsibleGameDialog
import org.melvorix.responsible_game.impl.presentation.limits.betlimit.BetLimitFragment
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.DepositLockScreenFragment
import org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam.GamblingExamFragment
import org.melvorix.responsible_game.impl.presentation.limits.reality.RealityFragment
import org.melvorix.responsible_game.impl.presentation.realitylockscreen.RealityLimitLockFragment
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ResponsibleGameStandIn
import stubs.StandInServer

/** The reality-check lock, the gambling exam, the deposit-limit lock and the responsible-gaming prompt, from the app's start with a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ResponsibleGameFromStartTest {

    private lateinit var activity: androidx.fragment.app.FragmentActivity
    private lateinit var main: Fragment
    private lateinit var app: AppComponent
    private var userId = 0L
    private val standIn get() = StandInServer.routes.filterIsInstance<ResponsibleGameStandIn>().single()

    private fun Fragment.all(): List<Fragment> = childFragmentManager.fragments.flatMap { listOf(it) + it.all() }

    private fun signIn() {
        activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        main = AppDriver.currentScreen(activity)!!
        app = activity.appComponent()
        val account = registerAccount(uniquePhone(), "Secret123")
        userId = account.userId
        app.tokenRefresher().token = account.token
    }

    private inline fun <reified T : Fragment> open(screen: Screen): T {
        app.navBarRouter().navigateToTab(NavBarScreenTypes.Menu()) { it.navigateTo(screen) }
        AppDriver.waitFor { main.all().any { it is T && it.isResumed } }
        return main.all().filterIsInstance<T>().single { it.isResumed }
    }

    /**
     * Clicking through single() fails if the text appears more than once in the fragment's view.
     */
    private fun Fragment.tap(text: String) {
        AppDriver.waitFor { view != null && findText(requireView(), text).isNotEmpty() }
        resetDebounce()
        findText(requireView(), text).single().performClick()
        AppDriver.settle(300)
    }

    /**
     * The text only takes part in the wait. The dialog returned is the last resumed one, even if
     * an earlier one holds the text.
     */
    private fun Fragment.dialogWith(text: String): DialogFragment {
        AppDriver.waitFor { childFragmentManager.fragments.any { it is DialogFragment && it.isResumed && findText(it.requireView(), text).isNotEmpty() } }
        return childFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.isResumed }
    }

    @Test
    fun realityLockShowsOnceTheSetTimeHasPassedAndContinues() {
        signIn()
        val reality = open<RealityFragment>(RealityScreen())
        reality.tap("Remind me every 15 minutes")
        // Save is clicked directly, without tap's wait, debounce reset or settle. The confirmation
        // is then awaited through dialogWith.
        reality.requireView().findViewById<View>(R.id.buttonSave).performClick()
        reality.dialogWith("Yes").tap("Yes")
        AppDriver.waitFor { standIn.limitOf(userId, "REALITY").value == 15 }

        // Moves the main looper's clock forward 15 minutes, the interval just saved, so work
        // scheduled on that looper for then runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        AppDriver.waitFor { AppDriver.currentScreen(activity) is RealityLimitLockFragment }
        val lock = AppDriver.currentScreen(activity)!!
        // The lock's description names the 15-minute interval that has passed.
        assertEquals("You have been playing for 15 minutes. Take a break?", lock.requireView().findViewById<TextView>(R.id.tvDescription).text.toString())

        lock.tap("Continue")
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        assertEquals(listOf("CONTINUE"), standIn.realityActions[userId])
    }

    @Test
    fun gamblingExamIsPassedWithSafeAnswers() {
        signIn()
        val exam = open<GamblingExamFragment>(GamblingExamScreen())
        // childCount counts attached row views, not adapter items, so the wait lasts until all
        // three rows are laid out.
        AppDriver.waitFor { exam.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).childCount == 3 }
        val rows = exam.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Answers rows 0, 1 and 2 in order with No, No and Yes.
        listOf(R.id.radioNo, R.id.radioNo, R.id.radioYes).forEachIndexed { i, answer -> rows.getChildAt(i).findViewById<View>(answer).performClick() }
        val send = exam.requireView().findViewById<View>(R.id.buttonSend)
        AppDriver.waitFor { send.isEnabled }
        resetDebounce()
        send.performClick()

        exam.dialogWith("You have passed the exam").tap("OK")
        AppDriver.waitFor { !exam.isResumed }
        assertTrue(userId in standIn.examPassed)
    }

    @Test
    fun depositLimitChangeIsApprovedOnce() {
        signIn()
        open<DepositLockScreenFragment>(DepositLockScreen()).tap("Approve")
        AppDriver.waitFor { standIn.limitOf(userId, "DEPOSIT").value == 1000 }

        val again = open<DepositLockScreenFragment>(DepositLockScreen())
        again.tap("Reject")
        // Reached only if the dialog appears. The change was already approved, so a reject finds
        // nothing waiting.
        again.dialogWith("No deposit limit change is waiting")
    }

    @Test
    fun responsibleGamePromptLeadsToTheBetLimit() {
        signIn()
        // Uses first rather than single, so several resumed showcase fragments are tolerated.
        AppDriver.waitFor { main.all().any { it is ShowcaseFragment && it.isResumed } }
        val showcase = main.all().filterIsInstance<ShowcaseFragment>().first { it.isResumed }
        // The prompt is opened by calling the fragment directly, not through a user action.
        showcase.showResponsibleGameDialog()
        // The prompt is looked up by its tag in the showcase's child manager. A missing dialog
        // yields null, which counts as not yet shown.
        AppDriver.waitFor { showcase.childFragmentManager.findFragmentByTag(ResponsibleGameDialog.getTag())?.isResumed == true }
        showcase.childFragmentManager.findFragmentByTag(ResponsibleGameDialog.getTag())!!.tap("Set limits")
        AppDriver.waitFor { main.all().any { it is BetLimitFragment && it.isResumed } }
    }
}
