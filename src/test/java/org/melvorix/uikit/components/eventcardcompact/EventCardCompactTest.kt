/*
 * Builds a compact event card through its setters and checks the top team name and game score
 * views. It also checks that the top serving indicator, set to true, is visible and animated. The
 * bottom indicator, set to false, carries no animation.
 */
package org.melvorix.uikit.components.eventcardcompact

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.core.eventcard.ScoreState
import org.melvorix.uikit.themedContext
import org.robolectric.RobolectricTestRunner
import uikit.R

@RunWith(RobolectricTestRunner::class)
class EventCardCompactTest {

    @Test
    fun showsTeamsScoresAndServingIndicator() {
        val card = EventCardCompact(themedContext()).apply {
            setTopTeamName("Player A")
            setBotTeamName("Player B")
            setTopGameScore("40", ScoreState.ACTIVE_GREEN)
            // The bottom score is passed without a ScoreState, so this call uses the setter's
            // one-argument form.
            setBotGameScore("15")
            setTopGameIndicator(true)
            setBotGameIndicator(false)
        }
        assertEquals("Player A", card.findViewById<TextView>(R.id.topTeamName).text.toString())
        assertEquals("40", card.findViewById<TextView>(R.id.topGameScore).text.toString())
        val top = card.findViewById<View>(R.id.topGameIndicator)
        assertEquals(View.VISIBLE, top.visibility)
        // An animation attached to the indicator view is how the test tells that the serving
        // marker is running, since both indicators could share the same visibility.
        assertNotNull(top.animation)
        assertNull(card.findViewById<View>(R.id.botGameIndicator).animation)
    }
}
