/*
 * Plays two rounds of Lucky Card through ChoiceRounds. Each bet has to open the choices with an
 * empty card. The test picks the first choice, after which that choice must be selected and
 * disabled. The shown card's last character decides whether the stake is won or lost in the
 * balance the test tracks.
 */
package org.melvorix.lucky_card

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.melvorix.onexcore.utils.MoneyFormatter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.lucky_card.presentation.holder.LuckyCardFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class LuckyCardTest {

    @Test
    fun theBetOpensTheChoicesAndARedCardPaysTwiceTheStakeOnRed() {
        ChoiceRounds(LuckyCardFragment.newInstance(GameBonus.empty())).run {
            val choices = holder.requireView().findViewById<ViewGroup>(R.id.choiceView)
            val card = holder.requireView().findViewById<TextView>(R.id.cardView)
            var balance = 1000.0
            repeat(2) {
                bet(100)
                // An empty card text marks a fresh round that is waiting for a pick.
                waitUntil("choices") { choices.isVisible && choices.getChildAt(0).isEnabled && card.text.isEmpty() }
                choices.getChildAt(0).performClick()
                waitUntil("card") { card.text.isNotEmpty() }
                assertTrue(!choices.getChildAt(0).isEnabled && choices.getChildAt(0).isSelected)
                // A card whose last character is one of the two in the string adds 100; any other
                // card takes 100.
                balance += 100 * (if (card.text.last() in "\u2665\u2666") 1 else -1)
                waitUntil("balance $balance") { text(R.id.balance) == MoneyFormatter.format(balance, "USD") }
            }
        }
    }
}
