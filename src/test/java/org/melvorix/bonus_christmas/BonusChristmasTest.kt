/*
 * Plays two rounds of the bonus Christmas game through ChoiceRounds. The first round places a bet
 * of 100 and the second starts with the play-again button. Each round opens gifts until a result
 * shows.
 */
package org.melvorix.bonus_christmas

import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import app.games.router.BonusChristmasBonusScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bonus_christmas.presentation.views.NewYearGiftsBoardView
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class BonusChristmasTest {

    @Test
    fun giftsAreOpenedUntilOneHoldsAMultipleOfTheStakeThenPlayAgain() {
        ChoiceRounds(BonusChristmasBonusScreen().createFragment(FragmentFactory())).run {
            val root = holder.requireView()
            val gifts = root.allViews.filterIsInstance<NewYearGiftsBoardView>().single().children.toList()
            val result = root.findViewById<TextView>(R.id.choiceResult)
            fun openGifts() {
                for (gift in gifts) {
                    // Waits until the board has given the gift a click listener before tapping it.
                    waitUntil("the board open") { gift.hasOnClickListeners() }
                    tap(gift)
                    // After each gift either the result or the one-more button appears, and a
                    // shown result ends the opening.
                    waitUntil("the gift opened") { result.isVisible || root.findViewById<View>(R.id.oneMore)?.isVisible == true }
                    if (result.isVisible) return
                    tap(root.findViewById(R.id.oneMore))
                }
            }
            // The last drawn gift sets the payout multiple: Nothing pays 0, x1 pays 1, x2 pays 2
            // and x3 pays 3, while any other text gives -1.
            val pays = { drawn: List<String> -> listOf("Nothing", "x1", "x2", "x3").indexOf(drawn.last()).toDouble() }
            round(play = { bet(100); openGifts() }, pays = pays)
            round(play = { tap(root.findViewById(R.id.playAgain)); openGifts() }, pays = pays)
        }
    }
}
