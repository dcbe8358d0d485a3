/*
 * Plays IDoNotBelieve through ChoiceRounds, answering not believe before betting. A bet above the
 * balance is refused, and then two rounds are settled. Each round reads the claimed rank from the
 * last word of the question and the coefficient printed on the notBelieve button, both before the
 * card is drawn.
 */
package org.melvorix.i_do_not_believe

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.core.presentation.choice.cardRank
import org.melvorix.core.presentation.views.cards.LuckyCardButton
import org.melvorix.games_list.waitUntil
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.GamesTestApp
import org.melvorix.i_do_not_believe.presentation.holder.IDoNotBelieveFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class IDoNotBelieveTest {

    /** Not believing the claim "the next card is higher than X" pays the coefficient on its card when the card drawn is not. */
    @Test
    fun theAnswerToTheDealersClaimIsSettledByTheCardAndPaysItsCoefficient() {
        ChoiceRounds(IDoNotBelieveFragment.newInstance(GameBonus.empty())).run {
            val view = holder.requireView()
            view.findViewById<View>(R.id.notBelieve).performClick()
            // Believe dims to alpha 0.5 once not believe is chosen, which confirms the choice
            // before the bet.
            waitUntil("believe dimmed") { view.findViewById<View>(R.id.believe).alpha == 0.5f }
            betAboveTheBalance()
            repeat(2) {
                waitUntil("claim") { text(R.id.question).isNotEmpty() }
                val rank = cardRank(text(R.id.question).substringAfterLast(' '))
                val pays = view.findViewById<LuckyCardButton>(R.id.notBelieve).text.toString().toDouble()
                // A drawn card higher than the claimed rank makes the claim true and pays 0.0; any
                // other card pays the button's coefficient. For example, a claim of 9 and a card
                // of 7 pays it.
                round { (card) -> if (cardRank(card) > rank) 0.0 else pays }
            }
        }
    }
}
