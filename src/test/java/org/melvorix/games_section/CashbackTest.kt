/*
 * Loses money on account 1 by calling HeadsOrTailsRepository directly, then opens
 * CashbackFragment. It checks that the screen shows a tenth of the net loss as cashback and that
 * paying out moves that sum into the balance. Both repositories use the test app's service
 * generator and token refresher, so the plays and the screen work on the same account.
 */
package org.melvorix.games_section

import android.view.View
import android.widget.TextView
import com.melvorix.onexcore.utils.MoneyFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.data.BalanceRepository
import org.melvorix.games_list.GamesListTestApp
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.feature.cashback.presentation.fragments.CashbackFragment
import org.melvorix.heads_or_tails.data.HeadsOrTailsRepository
import org.melvorix.heads_or_tails.domain.models.CoinSideModel
import org.melvorix.heads_or_tails.domain.models.HeadsOrTailsGameMode
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesListTestApp::class)
class CashbackTest {

    private val app get() = RuntimeEnvironment.getApplication() as GamesListTestApp

    @Before
    fun setUp() {
        // Runs before each test, ahead of any repository or screen call.
        StandInServer.start()
    }

    @Test
    fun cashbackIsAShareOfTheLostMoneyAndPaysOutToTheAccount() {
        val balances = BalanceRepository(app.serviceGenerator, app.tokenRefresher)
        val coin = HeadsOrTailsRepository(app.serviceGenerator, app.tokenRefresher)
        // Reads the money on the account with id 1 each time it is called; first throws if no such
        // account is returned.
        val main = { runBlocking { balances.accounts().first { it.id == 1L }.money } }
        // Plays 100 on heads until the account drops below 1000, so the loop ends only after a net
        // loss; lost is the net drop, with any wins along the way already counted in.
        while (main() >= 1000.0) runBlocking { coin.play(1L, 100.0, CoinSideModel.HEAD, HeadsOrTailsGameMode.FIXED, 0L) }
        val lost = 1000.0 - main()

        val cashback = app.open(CashbackFragment())
        val text = { id: Int -> cashback.requireView().findViewById<TextView>(id).text.toString() }
        // Cashback is lost / 10: with 200 lost the sum shows 20.00 and the balance 800.00 USD,
        // assuming a starting balance of 1000.
        waitUntil("cashback") { text(R.id.sum) == MoneyFormatter.format(lost / 10) && text(R.id.balance) == "${MoneyFormatter.format(1000.0 - lost)} USD" }
        assertEquals("10% of what you lose in these games comes back", text(R.id.rules))
        cashback.requireView().findViewById<View>(R.id.payOut).performClick()
        // After payout the sum is zero and the balance has gained lost / 10, which gives 1000 -
        // lost * 0.9: with 200 lost that is 820.00 USD.
        waitUntil("paid out") { text(R.id.sum) == "0.00" && text(R.id.balance) == "${MoneyFormatter.format(1000.0 - lost * 0.9)} USD" }
    }
}
