/*
 * Plays each dice or board game through ChoiceRounds. ChoiceRounds places the bet and waits for
 * the result line, then checks the outcome text and the balance against the coefficient that each
 * test computes from the drawn values. Five-dice poker and yahtzee rank hands from the face counts
 * given by counts and straight, domino compares pip sums and russian roulette reads one chamber.
 * The provably-fair dice test drives its screen directly, tracks the balance itself, and then
 * checks that the statistic screen lists both rolls.
 */
package org.melvorix.core.presentation.choice

import android.os.Looper
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melvorix.onexcore.utils.MoneyFormatter
import java.time.Duration
import android.widget.Button
import android.view.View
import androidx.core.view.children
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.domino.presentation.end_game.OnexGameDominoEndGameFragment
import org.melvorix.domino.presentation.holder.DominoFragment
import org.melvorix.five_dice_poker.presentation.holder.FiveDicePokerFragment
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.provably_fair_dice.game.presentation.ProvablyFairDiceGameFragment
import org.melvorix.provably_fair_dice.statistic.presentation.ProvablyFairDiceStatisticFragment
import org.melvorix.russian_roulette.presentation.holder.RussianRouletteHolderFragment
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.yahtzee.presentation.holder.YahtzeeFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

/** The dice and board games, one round or two each from their holders, the pays worked out from the dice shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class DiceGamesTest {

    /**
     * One empty bonus is shared by every game holder created here.
     */
    private val bonus = GameBonus.empty()

    /**
     * Face frequencies, largest first, e.g. [3, 5, 3, 5, 3] gives [3, 2]; the comparisons below
     * rely on this descending order.
     */
    private fun counts(dice: List<String>) = dice.groupingBy { it }.eachCount().values.sortedDescending()

    /**
     * Five distinct faces spanning exactly 4, e.g. 2,3,4,5,6 gives 6 - 2 = 4; toInt throws if a
     * face is not numeric.
     */
    private fun straight(dice: List<String>) = counts(dice).size == 5 && dice.maxOf { it.toInt() } - dice.minOf { it.toInt() } == 4

    @Test
    fun fiveDicePokerKeepsThePickedDiceRollsTheOthersAndPaysTheBetterFinalCombination() {
        // The hand's rank, used both as an index into combinations and to compare user with bot.
        // From 0 to 7 it runs: nothing, pair, two pairs, three of a kind, straight, full house,
        // four of a kind and five of a kind.
        val rank = { dice: List<String> ->
            val c = counts(dice)
            when {
                // The order of checks matters: four or five of a kind comes before the full house,
                // and a straight is only tried after it; e.g. [6,6,6,6,2] gives 4 + 2 = 6. A
                // single pair falls to the else branch, where c[0] = 2 gives 2 - 1 = 1.
                c[0] >= 4 -> c[0] + 2
                c == listOf(3, 2) -> 5
                straight(dice) -> 4
                c[0] == 3 -> 3
                c == listOf(2, 2, 1) -> 2
                else -> c[0] - 1
            }
        }
        // Maps a hand to its string resource through its rank index.
        val named = { dice: List<String> -> combinations[rank(dice)] }
        ChoiceRounds(FiveDicePokerFragment.newInstance(bonus)).run {
            val view = holder.requireView()
            val panel = view.findViewById<ViewGroup>(R.id.pokerDice)
            val reroll = view.findViewById<View>(R.id.pokerReroll)
            fun dice() = panel.children.map { (it as TextView).text.toString() }.toList()
            // Two rounds run on one ChoiceRounds, so the second starts from the balance the first
            // left.
            repeat(2) {
                var kept = emptyList<String>()
                round(step = {
                    waitUntil("first roll") { view.findViewById<View>(R.id.pokerRoll).isVisible && reroll.isVisible && dice().all { it.isNotEmpty() } }
                    val first = dice()
                    assertEquals(holder.getString(R.string.five_dice_poker_combination, holder.getString(named(first))), text(R.id.pokerCombination))
                    // The first two dice kept, the others rolled again.
                    panel.children.forEachIndexed { index, die -> if (die.isSelected != index < 2) die.performClick() }
                    kept = first.take(2)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
                    reroll.performClick()
                }) { drawn ->
                    val (user, bot) = drawn.take(5) to drawn.drop(5)
                    // The two dice held before the reroll must come back unchanged as the first
                    // two of the user's five. The drawn list holds the user's five dice first and
                    // the bot's after them.
                    assertEquals(kept, user.take(2))
                    waitUntil("final dice") { !reroll.isVisible && dice() == user }
                    // On equal ranks the user's hand is the one named as winning.
                    val winning = if (rank(user) >= rank(bot)) user else bot
                    assertEquals(holder.getString(R.string.five_dice_poker_win_combination, holder.getString(named(winning))), text(R.id.pokerCombination))
                    // A better hand pays 2 times the stake, an equal one returns it (1) and a
                    // worse one pays 0.
                    rank(user).compareTo(rank(bot)).let { if (it > 0) 2.0 else if (it == 0) 1.0 else 0.0 }
                }
            }
        }
    }

    /**
     * Ordered so that each index equals the rank computed above; reordering this list breaks
     * named.
     */
    private val combinations = listOf(
        R.string.poker_nothing, R.string.poker_pair, R.string.poker_two_pairs, R.string.poker_three_of_a_kind,
        R.string.poker_straight, R.string.poker_full_house, R.string.poker_four_of_a_kind, R.string.poker_five_of_a_kind
    )

    @Test
    fun yahtzeePaysByItsCombination() {
        ChoiceRounds(YahtzeeFragment.newInstance(bonus)).run {
            repeat(2) {
                round { dice ->
                    val c = counts(dice)
                    // The checks run highest first, so five of a kind pays 50 and not one of the
                    // lower pays. For example, [4,4,4,2,2] gives [3, 2] and pays 3.
                    when { c[0] == 5 -> 50.0; c[0] == 4 -> 10.0; straight(dice) -> 5.0; c == listOf(3, 2) -> 3.0; c[0] == 3 -> 1.5; else -> 0.0 }
                }
            }
        }
    }

    @Test
    fun theDominoTileWithMorePipsWinsAndTheEndGameClearsForTheNextRound() {
        ChoiceRounds(DominoFragment.newInstance(bonus)).run {
            repeat(2) {
                // The first tile (a+b) against the second (c+d), e.g. 3,4 against 2,2 gives 7 > 4
                // and pays 2.
                round { pips -> pips.map { it.toInt() }.let { (a, b, c, d) -> (a + b).compareTo(c + d) }.let { if (it > 0) 2.0 else if (it == 0) 1.0 else 0.0 } }
                // single() fails unless exactly one end-game fragment is shown after the round.
                val endGame = holder.childFragmentManager.fragments.filterIsInstance<OnexGameDominoEndGameFragment>().single()
                endGame.requireView().findViewById<Button>(R.id.playAgain).performClick()
                // The end game must be gone before the next round's bet.
                waitUntil("end game cleared") { holder.childFragmentManager.fragments.none { it is OnexGameDominoEndGameFragment } }
            }
        }
    }

    @Test
    fun russianRouletteLosesOnTheBulletOnly() {
        ChoiceRounds(RussianRouletteHolderFragment.newInstance(bonus)).run {
            // Only the first drawn value is read; anything other than Bullet pays 1.15 times the
            // stake.
            repeat(2) { round { (chamber) -> if (chamber == "Bullet") 0.0 else 1.15 } }
        }
    }

    @Test
    fun aProvablyFairRollUnderTheChanceWinsAndEachRollIsInTheStatistic() {
        StandInServer.start()
        // This game runs without ChoiceRounds, so the test keeps its own balance and makes its own
        // taps.
        val game = ThemedActivity.show(ProvablyFairDiceGameFragment.newInstance("Dice")).requireView()
        val text = { id: Int -> game.findViewById<TextView>(id).text.toString() }
        var balance = 1000.0
        waitUntil("balance") { text(R.id.balance) == "1000.00 USD" }
        game.findViewById<EditText>(R.id.betSumInput).setText("100")
        // The second chance option; the payout below goes with it, counting a roll under 25 as a
        // win.
        game.findViewById<ViewGroup>(R.id.chances).getChildAt(1).performClick()
        repeat(2) {
            // Clearing the result lets the wait below tell this roll's text from the previous one.
            game.findViewById<TextView>(R.id.result).text = ""
            // Idles past the tap spacing, the same wait that ChoiceRounds.tap makes before each
            // click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
            game.findViewById<Button>(R.id.rollButton).performClick()
            waitUntil("roll") { text(R.id.result).isNotEmpty() }
            // The first run of digits in the result text is taken as the roll.
            val roll = Regex("\\d+").find(text(R.id.result))!!.value.toInt()
            // A win pays 100 × 99 / 25 = 396, a gain of 296 over the stake; a loss takes the 100.
            balance += if (roll < 25) 100 * 99.0 / 25 - 100 else -100.0
            waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
        }
        val statistic = ThemedActivity.show(ProvablyFairDiceStatisticFragment.newInstance())
        // Both rolls made above must be listed, so the statistic reads the same StandInServer
        // state.
        waitUntil("two rolls") { statistic.requireView().findViewById<ViewGroup>(R.id.statisticRows).childCount == 2 }
    }
}
