/*
 * Defines GamesTestApp, the Application these Robolectric tests run under, and tests the
 * heads-or-tails screen against the server started by StandInServer. GamesTestApp builds one
 * ServiceGenerator, TokenRefresher, BalanceRepository and GamesInteractor and hands them out
 * through its GamesCoreDependencies object, so all screens in a test share one balance source.
 * Each test opens a new HeadsOrTailsFragment in ThemedActivity and waits for 1000.00 USD. It then
 * drives a bet, an account switch, the not-enough-money dialog or an unfinished raise game, and it
 * reads every outcome through waitUntil polling.
 */
package org.melvorix.heads_or_tails

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.melvorix.onexuser.domain.managers.TokenRefresher
import di.ComponentProvider
import id.ServiceGenerator
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.data.BalanceRepository
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.presentation.holder.HeadsOrTailsFragment
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import requestparams.RequestParamsDataSource
import stubs.StandInServer
import xb.CommonConfig

/**
 * Provides the game dependencies through dependencies() and returns an empty map of component
 * factories.
 */
class GamesTestApp : Application(), ComponentProvider {
    private val serviceGenerator = ServiceGenerator()
    /**
     * The token includes System.nanoTime, so each test's app instance gets its own player token.
     */
    private val tokenRefresher = TokenRefresher().apply { token = "player-${System.nanoTime()}" }
    private val balanceRepository = BalanceRepository(serviceGenerator, tokenRefresher)
    private val interactor = GamesInteractor(balanceRepository)
    private val deps = object : GamesCoreDependencies {
        override fun gamesInteractor() = interactor
        override fun balanceRepository() = balanceRepository
        override fun serviceGenerator() = serviceGenerator
        override fun tokenRefresher() = tokenRefresher
        // A new SnackbarManager and DialogLauncher are built on every call, while the other
        // dependencies are single shared fields.
        override fun snackbarManager() = SnackbarManager()
        override fun dialogLauncher() = DialogLauncher()
        // Request parameters are fixed to country 1 with an empty country code.
        override fun requestParamsDataSource() = RequestParamsDataSource { CommonConfig(countryId = 1, countryCode = "", lottieStyle = 0) }
    }
    override fun componentFactories(): Map<Class<*>, javax.inject.Provider<*>> = emptyMap()
    override fun dependencies(): Any = deps
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class HeadsOrTailsTest {

    @Before
    fun setUp() {
        StandInServer.start()
    }

    private fun open(): HeadsOrTailsFragment = ThemedActivity.show(HeadsOrTailsFragment.newInstance(GameBonus.empty()))

    /**
     * Polls up to 300 times. Each pass advances the main looper by 50 ms of simulated time and
     * then sleeps 10 ms of real time, so background work can post its results. That allows about
     * 15 s of looper time before the test fails with the label given.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun HeadsOrTailsFragment.balance() = text(R.id.balance)

    /**
     * Only types the sum and presses the bet button; callers choose the coin or the mode
     * beforehand.
     */
    private fun HeadsOrTailsFragment.bet(sum: String) {
        requireView().findViewById<EditText>(R.id.betSumInput).setText(sum)
        requireView().findViewById<Button>(R.id.betButton).performClick()
    }

    /**
     * Collects DialogFragments at any depth: each step of the sequence takes the child fragments
     * of the previous level and stops at an empty level, so dialogs hosted by child fragments are
     * found too.
     */
    private fun HeadsOrTailsFragment.dialogs(): List<DialogFragment> =
        generateSequence(listOf<Fragment>(this)) { level -> level.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }
            .flatten().filterIsInstance<DialogFragment>().toList()

    @Test
    fun betTossesTheCoinAndMovesTheBalanceByStakeAndWin() {
        val holder = open()
        waitUntil("balance") { holder.balance() == "1000.00 USD" }
        holder.requireView().findViewById<android.view.View>(R.id.headCoinView).performClick()
        holder.bet("100")
        val betButton = holder.requireView().findViewById<Button>(R.id.betButton)
        // Waiting for the bet button to disable confirms that the round started before the
        // end-of-round checks run.
        waitUntil("round start") { !betButton.isEnabled }
        waitUntil("round end") { holder.balance() != "1000.00 USD" }
        waitUntil("bet button back") { betButton.isEnabled }
        // Heads was picked: the stand-in's coin decides between a lost stake and twice the stake paid in.
        val won = holder.balance() == "1100.00 USD"
        // Any balance other than those two fails, with the balance itself as the assertion
        // message.
        assertTrue(holder.balance(), won || holder.balance() == "900.00 USD")
        val coin = holder.requireView().findViewById<android.widget.ImageView>(R.id.tossCoinView)
        // The toss coin's image must match the outcome: head_coin_selected after a win with heads,
        // and tail_coin_selected after a loss.
        assertEquals(if (won) R.drawable.head_coin_selected else R.drawable.tail_coin_selected, shadowOf(coin.drawable).createdFromResId)
    }

    @Test
    fun theGameArtComesFromTheServer() {
        val holder = open()
        val background = holder.requireView().findViewById<android.widget.ImageView>(R.id.backgroundImage)
        // Passes once the background ImageView holds any drawable.
        waitUntil("background art") { background.drawable != null }
    }

    @Test
    fun theBalancePanelSwitchesToAnotherAccount() {
        val holder = open()
        waitUntil("balance") { holder.balance() == "1000.00 USD" }
        // Tapping the balance container opens a dialog listing three accounts, and the Euro
        // account is chosen by its text prefix.
        holder.requireView().findViewById<android.view.View>(R.id.container).performClick()
        waitUntil("accounts") { holder.dialogs().singleOrNull()?.view?.findViewById<android.view.ViewGroup>(R.id.accountsContainer)?.childCount == 3 }
        val accounts = holder.dialogs().single().requireView().findViewById<android.view.ViewGroup>(R.id.accountsContainer)
        (0 until accounts.childCount).map { accounts.getChildAt(it) as TextView }.first { it.text.startsWith("Euro") }.performClick()
        waitUntil("euro balance") { holder.balance() == "500.00 EUR" }
    }

    @Test
    fun betAboveTheBalanceIsRefusedWithTheNotEnoughMoneyDialog() {
        val holder = open()
        waitUntil("balance") { holder.balance() == "1000.00 USD" }
        holder.requireView().findViewById<android.view.View>(R.id.tailCoinView).performClick()
        // 5000 exceeds the 1000.00 balance, so the bet must be refused with the dialog and leave
        // the balance unchanged.
        holder.bet("5000")
        waitUntil("dialog") { holder.dialogs().isNotEmpty() }
        assertEquals(holder.getString(R.string.not_enough_money), holder.dialogs().single().text(R.id.tvTitle))
        assertEquals("1000.00 USD", holder.balance())
    }

    @Test
    fun anOpenRaiseWinIsOfferedBackOnReopening() {
        var holder = open()
        waitUntil("balance") { holder.balance() == "1000.00 USD" }
        // Raise mode is chosen through the mode sheet before heads is picked.
        holder.requireView().findViewById<android.view.View>(R.id.chooseGameModeLayout).performClick()
        waitUntil("mode sheet") { holder.dialogs().isNotEmpty() }
        holder.dialogs().single().requireView().findViewById<android.view.View>(R.id.raiseModeButton).performClick()
        holder.requireView().findViewById<android.view.View>(R.id.headCoinView).performClick()
        val endGame = { holder.requireView().findViewById<android.view.View>(R.id.endGameLayoutContainer).isShown }
        var stake = 1000
        // Bets 100 each pass; every lost toss lowers the expected balance by 100, and the loop
        // ends when the end-game layout shows an open win. For example, a loss followed by a win
        // leaves stake at 800.
        while (!endGame()) {
            stake -= 100
            holder.bet("100")
            waitUntil("toss") { endGame() || holder.balance() == "$stake.00 USD" }
        }
        // Removing the fragment while the win is still open leaves the game unfinished, so a fresh
        // open should offer it back.
        holder.parentFragmentManager.beginTransaction().remove(holder).commitNow()

        holder = open()
        waitUntil("unfinished game dialog") { holder.dialogs().isNotEmpty() }
        val dialog = holder.dialogs().single()
        assertEquals(holder.getString(R.string.games_unfinished_game_title), dialog.text(R.id.tvTitle))
        (dialog.view as org.melvorix.uikit.components.dialog.DialogView).firstButton.performClick()
        // The dialog's first button restores the game, which shows its end-game layout again with
        // the win text.
        waitUntil("restored win") { endGame() }
        assertTrue(holder.text(R.id.winStatusText).contains("200"))
        holder.requireView().findViewById<Button>(R.id.finishGameButton).performClick()
        // Finishing pays the 200 in: after one loss and a win, stake is 800, so 1000.00 USD is
        // expected.
        waitUntil("win paid in") { holder.balance() == "${stake + 200}.00 USD" }
    }
}
