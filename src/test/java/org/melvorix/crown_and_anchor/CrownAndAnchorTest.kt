/*
 * Plays Crown and Anchor through ChoiceRounds, which supplies the holder fragment and the bet and
 * text helpers. Betting before a suit is chosen only brings up a prompt. After two suits are
 * chosen, the test plays two rounds and after each one checks the balance against the dice shown
 * in the info line. Each round starts from an empty info text, so a fresh result can be told
 * apart. The balance expected from one round carries into the next.
 */
package org.melvorix.crown_and_anchor

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import app.games.router.CrownAndAnchorScreen
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.coupon.CouponTestApp
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class CrownAndAnchorTest {

    @Test
    fun withoutASuitThePlayerIsAskedForOneThenEachSuitPaysOncePerDieShowingIt() {
        ChoiceRounds(CrownAndAnchorScreen().createFragment(FragmentFactory())).run {
            val view = holder.requireView()
            val info = view.findViewById<TextView>(R.id.infoView)
            // With no suit selected the bet does not play. A snackbar asks for a suit instead.
            bet(100)
            waitUntil("select-suit prompt") { holder.getString(R.string.games_select_suit_to_start_game_message) in CouponTestApp.snackbars(holder.requireActivity()) }
            val suits = view.findViewById<ViewGroup>(R.id.suitsView)
            // Children 1 and 2 of the suits view are the two suits that the expected payout
            // counts, Anchor and Hearts.
            suits.getChildAt(1).performClick()
            suits.getChildAt(2).performClick()
            var balance = 1000.0
            repeat(2) { round ->
                info.text = ""
                // Round 0 starts with a bet. Round 1 idles the main looper for 700 ms and then
                // taps play.
                if (round == 0) bet(100) else {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
                    view.findViewById<TextView>(R.id.playButton).performClick()
                }
                // The play tap re-shows the last round's dice until the new ones come, so the dice are read again each wait.
                var expected = balance
                waitUntil("balance from the dice") {
                    val dice = info.text.lines()[0].substringAfter(": ").split(", ")
                    // Each chosen suit was staked 100, so 200 is taken. A suit shown on k > 0 dice
                    // returns 100 × (k + 1). For example, with dice Anchor, Anchor, Crown the
                    // Anchor pays 300 and the Hearts pays 0, so the balance goes from 1000 to
                    // 1100.
                    expected = balance + listOf("Anchor", "Hearts").sumOf { suit -> dice.count { it == suit }.let { if (it > 0) 100.0 * (it + 1) else 0.0 } } - 200
                    info.text.isNotEmpty() && text(R.id.balance) == MoneyFormatter.format(expected, "USD")
                }
                // The expected balance that matched becomes the base for the next round.
                balance = expected
            }
        }
    }
}
