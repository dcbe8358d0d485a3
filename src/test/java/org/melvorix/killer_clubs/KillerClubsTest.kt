/*
 * Plays two rounds of Killer Clubs through ChoiceRounds' round helper. The lambda gets the drawn
 * card and checks that the clubs card view exists exactly when the draw is Clubs. It returns 0.0
 * for Clubs and 1.3 for any other suit, and round takes that as the round's pay multiple.
 */
package org.melvorix.killer_clubs

import android.view.View
import androidx.fragment.app.FragmentFactory
import app.games.router.KillerClubsScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.core.presentation.choice.ChoiceRounds
import org.melvorix.heads_or_tails.GamesTestApp
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GamesTestApp::class)
class KillerClubsTest {

    @Test
    fun anySuitButClubsPaysAndTheClubsLayOutTheLoseField() {
        ChoiceRounds(KillerClubsScreen().createFragment(FragmentFactory())).run {
            repeat(2) {
                round { drawn ->
                    val clubs = drawn.single() == "Clubs"
                    // The clubsCard view is looked for on every round; it must be absent whenever
                    // the suit is not Clubs.
                    assertEquals(clubs, holder.requireView().findViewById<View>(R.id.clubsCard) != null)
                    if (clubs) 0.0 else 1.3
                }
            }
        }
    }
}
