package org.melvorix.uikit.components.eventcard

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.attrs
import org.melvorix.uikit.components.eventcard.bottom.EventCardBottomMarketMultiline
import org.melvorix.uikit.components.eventcard.container.statistics.EventCardIndication
import org.melvorix.uikit.components.eventcard.container.statistics.StatisticsEventCard
import org.melvorix.uikit.components.eventcard.info.EventCardInfoLine
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleFighting
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleTwoTeams
import org.melvorix.uikit.components.eventcard.top.EventCardHeader
import org.melvorix.uikit.components.score.ScoreModel
import org.melvorix.uikit.core.eventcard.middle.FightCellDrawable
import org.melvorix.uikit.laidOut
import org.melvorix.uikit.themedContext
import org.melvorix.uikit.utils.debounce.resetDebounce
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import model.FightCellContent
import model.FightResult
import uikit.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventCardTest {

    private val context = themedContext()

    @Test
    fun statisticsCardStacksHeaderTeamsAndInfo() {
        val header = EventCardHeader(context).apply { setTitle("Premier League") }
        val middle = EventCardMiddleTwoTeams(context).apply {
            setFirstTeamName("Team A")
            setSecondTeamName("Team B")
            setScoreModel(ScoreModel("2", "1", firstChanged = true))
            setFirstTeamCounter(3)
        }
        val info = EventCardInfoLine(context, attrs(R.attr.infoText to "Final"))
        val card = StatisticsEventCard(context).apply { addView(header); addView(middle); addView(info) }
        card.setIndication(EventCardIndication.GREEN, EventCardIndication.RED, topDependent = false)
        card.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        card.layout(0, 0, 360, card.measuredHeight)

        assertEquals(header, card.eventCardTop)
        assertEquals(middle, card.eventCardMiddle)
        assertTrue(middle.top < info.top && info.bottom <= card.measuredHeight)
        assertEquals("2 : 1", middle.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("3", middle.findViewById<TextView>(R.id.firstTeamCounter).text.toString())
        assertEquals("Final", info.findViewById<TextView>(R.id.info).text.toString())
        assertEquals("Premier League", header.getTitleText())

        // A new title is laid out again (it used to keep drawing the old one).
        header.setTitle("La Liga")
        assertTrue(header.isLayoutRequested)
    }

    @Test
    fun headerButtonsReportClicksAndTimerCounts() {
        val header = EventCardHeader(context)
        var clicks = 0
        header.setFavoriteButtonVisible(true)
        header.setFavoriteButtonClickListener { clicks++ }
        header.laidOut(360, 100)
        (0 until header.childCount).map(header::getChildAt).filter { it.visibility == View.VISIBLE && it.hasOnClickListeners() }.forEach { it.performClick() }
        assertEquals(1, clicks)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val info = EventCardInfoLine(activity).apply {
            setTimerVisibility(true)
            setTime(59_000)
            restartTimer()
        }
        activity.setContentView(info)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("01:01", info.findViewById<TextView>(R.id.timer).text.toString())
        info.stopTimer()
    }

    @Test
    fun fightingRoundsShowScoresAndResultGlyphs() {
        val fighting = EventCardMiddleFighting(context)
        fighting.setResults(
            listOf(
                FightResult("R1", FightCellContent(text = "10"), FightCellContent(text = "9")),
                FightResult("R2", FightCellContent(drawable = FightCellDrawable.KO), FightCellContent(text = "")),
            ),
        )
        assertEquals("10", fighting.findViewById<TextView>(R.id.topFirstGameScore).text.toString())
        assertNotNull(fighting.findViewById<TextView>(R.id.topSecondGameScore).compoundDrawables[0])

        val markets = EventCardBottomMarketMultiline(context)
        val clicked = mutableListOf<Pair<Int, Int>>()
        markets.bindHelper.setClickListeners({ group, index -> clicked += group to index }, { _, _ -> })
        markets.bindHelper.requireHeader(0).text = "1X2"
        val cells = (0..3).map { markets.bindHelper.requireMarketCoefficient(0, it).apply { visibility = View.VISIBLE } }
        markets.laidOut(360, 400)
        assertEquals(cells[0].top, cells[2].top)
        assertTrue(cells[3].top > cells[0].top)
        resetDebounce()
        SystemClock.sleep(1000)
        cells[1].performClick()
        assertEquals(listOf(0 to 1), clicked)
    }
}
