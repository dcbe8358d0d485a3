/*
 * Tests event card parts (headers, middles, info lines and bottoms) and the containers that stack
 * them. Containers expose their header as eventCardTop and their middle as eventCardMiddle, and
 * lay children out top to bottom. Each part fills its inner views from setters or attributes and
 * hides a view when its value is null or empty; some use GONE and some use INVISIBLE. Timers are
 * driven by advancing the main looper, and market clicks pass through a debounce that is reset
 * before clicking.
 */
package org.melvorix.uikit.components.eventcard

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.uikit.attrs
import org.melvorix.uikit.components.eventcard.bottom.EventCardBottomMarketMultiline
import org.melvorix.uikit.components.eventcard.bottom.EventCardBottomPromotion
import org.melvorix.uikit.components.eventcard.container.BaseEventCard
import org.melvorix.uikit.components.eventcard.container.results.ResultFavoritesEventCard
import org.melvorix.uikit.components.eventcard.container.results.ResultsCyberEventCard
import org.melvorix.uikit.components.eventcard.container.results.ResultsHistoryEventCard
import org.melvorix.uikit.components.eventcard.container.results.ResultsLiveEventCard
import org.melvorix.uikit.components.eventcard.container.statistics.EventCardIndication
import org.melvorix.uikit.components.eventcard.container.statistics.StatisticsEventCard
import org.melvorix.uikit.components.eventcard.info.EventCardInfoChampionship
import org.melvorix.uikit.components.eventcard.info.EventCardInfoFavorites
import org.melvorix.uikit.components.eventcard.info.EventCardInfoLine
import org.melvorix.uikit.components.eventcard.info.EventCardInfoLive
import org.melvorix.uikit.components.eventcard.info.EventCardInfoLiveAlt
import org.melvorix.uikit.components.eventcard.info.EventCardInfoSeeding
import org.melvorix.uikit.components.eventcard.middle.EmptyEventCardMiddleTwoTeams
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleBaccarat
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleChampionship
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleCricket
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleCyber
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleCyberPoker
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleDice
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleFighting
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddlePairTeams
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleScore
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleSette
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleSingleTeam
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleTwoTeams
import org.melvorix.uikit.components.eventcard.middle.EventCardMiddleWinningFormula
import org.melvorix.uikit.components.eventcard.top.BetConstructorHeader
import org.melvorix.uikit.components.eventcard.top.EventCardChampionshipHeader
import org.melvorix.uikit.components.eventcard.top.EventCardHeader
import org.melvorix.uikit.components.eventcard.top.StatisticsHeader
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
            // The scores are given as strings and shown joined as "2 : 1"; firstChanged is set but
            // not checked.
            setScoreModel(ScoreModel("2", "1", firstChanged = true))
            setFirstTeamCounter(3)
        }
        val info = EventCardInfoLine(context, attrs(R.attr.infoText to "Final"))
        val card = StatisticsEventCard(context).apply { addView(header); addView(middle); addView(info) }
        card.setIndication(EventCardIndication.GREEN, EventCardIndication.RED, topDependent = false)
        // The width is fixed at 360 and the height is unspecified, so the height comes from the
        // stacked children and is reused for layout.
        card.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        card.layout(0, 0, 360, card.measuredHeight)

        assertEquals(header, card.eventCardTop)
        assertEquals(middle, card.eventCardMiddle)
        // The parts are stacked in the order they were added: the middle starts above the info,
        // and the info ends within the measured height.
        assertTrue(middle.top < info.top && info.bottom <= card.measuredHeight)
        assertEquals("2 : 1", middle.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("3", middle.findViewById<TextView>(R.id.firstTeamCounter).text.toString())
        assertEquals("Final", info.findViewById<TextView>(R.id.info).text.toString())
        assertEquals("Premier League", header.getTitleText())

        // A new title is laid out again (it used to keep drawing the old one).
        header.setTitle("La Liga")
        // No layout pass runs between setTitle and this check, so the request must come from
        // setTitle itself.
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
            // setTime takes milliseconds: 59_000 is 59 s, and two one-second ticks bring it to 61
            // s, shown as 01:01.
            setTime(59_000)
            restartTimer()
        }
        activity.setContentView(info)
        // Two and a half seconds: two ticks, also when the view is attached after the timer starts.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals("01:01", info.findViewById<TextView>(R.id.timer).text.toString())
        // stopTimer ends the ticking that restartTimer started.
        info.stopTimer()
    }

    @Test
    fun fightingRoundsShowScoresAndResultGlyphs() {
        val fighting = EventCardMiddleFighting(context)
        // Round R1 holds text scores; R2 puts the KO glyph on the first side and empty text on the
        // second.
        fighting.setResults(
            listOf(
                FightResult("R1", FightCellContent(text = "10"), FightCellContent(text = "9")),
                FightResult("R2", FightCellContent(drawable = FightCellDrawable.KO), FightCellContent(text = "")),
            ),
        )
        assertEquals("10", fighting.findViewById<TextView>(R.id.topFirstGameScore).text.toString())
        // The R2 cell of the first side carries the KO glyph as its left compound drawable instead
        // of text.
        assertNotNull(fighting.findViewById<TextView>(R.id.topSecondGameScore).compoundDrawables[0])

        val markets = EventCardBottomMarketMultiline(context)
        val clicked = mutableListOf<Pair<Int, Int>>()
        // The first lambda receives the group and index of a clicked coefficient; the second does
        // nothing here.
        markets.bindHelper.setClickListeners({ group, index -> clicked += group to index }, { _, _ -> })
        markets.bindHelper.requireHeader(0).text = "1X2"
        // Four coefficient cells of group 0 are made visible. After layout, cells 0 and 2 share a
        // top and cell 3 sits lower, so a row holds three cells and the fourth wraps.
        val cells = (0..3).map { markets.bindHelper.requireMarketCoefficient(0, it).apply { visibility = View.VISIBLE } }
        markets.laidOut(360, 400)
        assertEquals(cells[0].top, cells[2].top)
        assertTrue(cells[3].top > cells[0].top)
        // resetDebounce plus a one-second clock advance let the click through, so cell 1 reports
        // group 0, index 1.
        resetDebounce()
        SystemClock.sleep(1000)
        cells[1].performClick()
        assertEquals(listOf(0 to 1), clicked)
    }

    /**
     * Reads a child TextView's text by id; shown below reads a child's visibility.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility

    @Test
    fun teamMiddlesShowNamesScoresAndHideEmptyParts() {
        val championship = EventCardMiddleChampionship(context).apply {
            setFirstTeamName("Team A")
            setScore("1 : 0")
            // A null caption and a null counter make those views GONE, while a count of 2 shows
            // the second counter.
            setCaption(null)
            setFirstTeamCounter(null)
            setSecondTeamCounter(2)
        }
        assertEquals("Team A", championship.text(R.id.firstTeamName))
        assertEquals("1 : 0", championship.text(R.id.score))
        assertEquals(View.GONE, championship.shown(R.id.caption))
        assertEquals(View.GONE, championship.shown(R.id.firstTeamCounter))
        assertEquals(View.VISIBLE, championship.shown(R.id.secondTeamCounter))

        val cyber = EventCardMiddleCyber(context).apply {
            setSecondTeamName("Navi")
            setScore("2 : 0")
            // The indicator set with (0, 0) is GONE and the one set with (3, 2) is visible.
            setFirstVictoryIndicator(0, 0)
            setSecondVictoryIndicator(3, 2)
        }
        assertEquals("Navi", cyber.text(R.id.secondTeamName))
        assertEquals("2 : 0", cyber.text(R.id.score))
        assertEquals(View.GONE, cyber.shown(R.id.firstVictoryIndicator))
        assertEquals(View.VISIBLE, cyber.shown(R.id.secondVictoryIndicator))

        val pair = EventCardMiddlePairTeams(context).apply {
            setFirstTeamsName("A / B")
            setSecondTeamsName("C / D")
            setScore("3 : 1")
            // The cast selects the Drawable overload; a null logo makes the view GONE.
            setTopFirstTeamLogo(null as Drawable?)
        }
        assertEquals("C / D", pair.text(R.id.secondTeamsName))
        assertEquals("3 : 1", pair.text(R.id.score))
        assertEquals(View.GONE, pair.shown(R.id.topFirstTeamLogo))

        val single = EventCardMiddleSingleTeam(context).apply {
            setTeamName("Ferrari")
            setTeamLogo(null as Drawable?)
        }
        assertEquals("Ferrari", single.text(R.id.teamName))
        assertEquals(View.GONE, single.shown(R.id.teamLogo))
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical part of the gravity, so only the
        // horizontal centering is compared.
        assertEquals(Gravity.CENTER_HORIZONTAL, single.findViewById<TextView>(R.id.teamName).gravity and Gravity.HORIZONTAL_GRAVITY_MASK)

        val cricket = EventCardMiddleCricket(context).apply {
            setBotTeamName("India")
            // An empty bottom score makes botScore GONE.
            setBotScore("")
            setGameText("Over 12")
        }
        assertEquals("India", cricket.text(R.id.botTeamName))
        assertEquals(View.GONE, cricket.shown(R.id.botScore))
        assertEquals("Over 12", cricket.text(R.id.gameText))

        // The blank middle still counts as the card's middle.
        val empty = EmptyEventCardMiddleTwoTeams(context)
        assertEquals(empty, StatisticsEventCard(context).apply { addView(empty) }.eventCardMiddle)
    }

    @Test
    fun scoreMiddleListsPairsAndFadesWhenItCannotScroll() {
        val middle = EventCardMiddleScore(context).apply {
            setTopTeamName("Top")
            setBotTeamName(null)
            // With scrolling off, the fade gradient shows; turning scrolling on hides it. Each
            // score pair becomes one adapter item, five here.
            setScroll(false)
            setScores((1..5).map { "$it" to "0" })
        }
        assertEquals("Top", middle.text(R.id.topTeamName))
        assertEquals(View.GONE, middle.shown(R.id.botTeamName))
        assertEquals(5, middle.findViewById<RecyclerView>(R.id.scores).adapter?.itemCount)
        assertEquals(View.VISIBLE, middle.shown(R.id.verticalSeparator))
        assertEquals(View.VISIBLE, middle.shown(R.id.fadeGradient))
        middle.setScroll(true)
        assertEquals(View.GONE, middle.shown(R.id.fadeGradient))
    }

    @Test
    fun gameMiddlesShowPlayersAndTheirInformation() {
        val baccarat = EventCardMiddleBaccarat(context).apply {
            setPlayerName("Player")
            setBankerName("Banker")
            setInformation("Natural")
            // Empty bottom info becomes INVISIBLE, not GONE, so its space is kept; the poker
            // combination below behaves the same, while information fields go GONE.
            setBottomInfo("")
        }
        assertEquals("Banker", baccarat.text(R.id.bankerName))
        assertEquals("Natural", baccarat.text(R.id.information))
        assertEquals(View.INVISIBLE, baccarat.shown(R.id.bottomInfo))

        val sette = EventCardMiddleSette(context).apply {
            setDealerName("Dealer")
            setInformation(null)
            setWinInformation("Player wins")
        }
        assertEquals("Dealer", sette.text(R.id.dealerName))
        assertEquals(View.GONE, sette.shown(R.id.information))
        assertEquals("Player wins", sette.text(R.id.winInformation))

        val poker = EventCardMiddleCyberPoker(context).apply {
            setFirstPlayerName("P1")
            setFirstPlayerCombination("")
            setBottomInfo("Flop")
            setInformation(null)
        }
        assertEquals("P1", poker.text(R.id.firstPlayerName))
        assertEquals(View.INVISIBLE, poker.shown(R.id.firstPlayerCombination))
        assertEquals("Flop", poker.text(R.id.bottomInfo))
        assertEquals(View.GONE, poker.shown(R.id.information))

        val dice = EventCardMiddleDice(context).apply {
            setSecondPlayerName("P2")
            setFirstPlayerTopResult("7")
            // An empty information string hides the view with GONE, as null does for sette and
            // poker.
            setInformation("")
        }
        assertEquals("P2", dice.text(R.id.secondPlayerName))
        assertEquals("7", dice.text(R.id.firstPlayerTopResult))
        assertEquals(View.GONE, dice.shown(R.id.information))

        val formula = EventCardMiddleWinningFormula(context).apply {
            setFirstFormula("2 + 2")
            setSecondPlayerName("P2")
            setInformation("Round 3")
        }
        assertEquals("2 + 2", formula.text(R.id.firstFormula))
        assertEquals("P2", formula.text(R.id.secondPlayerName))
        assertEquals(View.VISIBLE, formula.shown(R.id.information))
    }

    @Test
    fun infoVariantsShowTheirTextsAndHideWhenEmpty() {
        // An empty infoText makes the info view GONE while the title still shows.
        val championship = EventCardInfoChampionship(context, attrs(R.attr.titleText to "Group A", R.attr.infoText to ""))
        assertEquals("Group A", championship.text(R.id.title))
        assertEquals(View.GONE, championship.shown(R.id.info))

        val favorites = EventCardInfoFavorites(context).apply {
            setFirstInfoText("Today")
            setSecondInfoText(null)
        }
        assertEquals("Today", favorites.text(R.id.firstLine))
        assertEquals(View.GONE, favorites.shown(R.id.secondLine))

        val live = EventCardInfoLive(context).apply {
            setTimerVisibility(false)
            setInfoText("1st half")
        }
        assertEquals("1st half", live.text(R.id.info))
        assertEquals(View.GONE, live.shown(R.id.timer))

        val liveAlt = EventCardInfoLiveAlt(context, attrs(R.attr.infoText to "Live"))
        assertEquals("Live", liveAlt.text.toString())
        // This variant is itself the text view, so empty text hides the whole view.
        liveAlt.setInfoText("")
        assertEquals(View.GONE, liveAlt.visibility)

        // One side given: both sides hold its text so they measure alike, only that side shows.
        val seeding = EventCardInfoSeeding(context, attrs(R.attr.leftSeedingText to "1"))
        assertEquals("1", seeding.text(R.id.rightSeeding))
        assertEquals(View.VISIBLE, seeding.shown(R.id.leftSeeding))
        assertEquals(View.INVISIBLE, seeding.shown(R.id.rightSeeding))
        // With both sides null, the whole seeding view goes GONE.
        seeding.setSeeding(null, null)
        assertEquals(View.GONE, seeding.visibility)
    }

    @Test
    fun resultCardsPlaceHeaderMiddleAndInfoInOrder() {
        listOf(
            ResultFavoritesEventCard(context),
            ResultsHistoryEventCard(context),
            ResultsLiveEventCard(context),
            ResultsCyberEventCard(context),
        ).forEach { card: BaseEventCard ->
            val wrap = { FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) }
            val header = EventCardHeader(context).apply { setTitle("Cup") }
            val middle = EventCardMiddleTwoTeams(context).apply { setFirstTeamName("A") }
            val info = EventCardInfoLine(context, attrs(R.attr.infoText to "Final"))
            // ResultsCyberEventCard gets no header, so the header ordering is checked only for the
            // other cards.
            if (card !is ResultsCyberEventCard) card.addView(header, wrap())
            card.addView(middle, wrap())
            card.addView(info, wrap())
            card.laidOut(360, 300)
            val name = card.javaClass.simpleName
            if (card !is ResultsCyberEventCard) assertTrue(name, header.bottom <= middle.top)
            // The card is laid out 300 high; each part must have a nonzero height and fit in order
            // above 300. The class name is the failure message, so a failure names the card.
            assertTrue(name, middle.top >= 0 && middle.bottom <= info.top && info.bottom <= 300)
            assertTrue(name, middle.height > 0 && info.height > 0)
        }
    }

    @Test
    fun championshipHeaderShowsItsButtonsAndReportsClicks() {
        val header = EventCardChampionshipHeader(context)
        var clicks = 0
        // The zone button becomes GONE and the live tag is shown.
        header.setZoneButtonVisible(false)
        header.setLiveTagVisibility(true)
        header.setFavoriteButtonClickListener { clicks++ }
        assertEquals(View.GONE, header.shown(R.id.zoneButton))
        assertEquals(View.VISIBLE, header.shown(R.id.liveTag))
        header.findViewById<View>(R.id.favoriteButton).performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun constructorAndStatisticsHeadersReportTagClicksAndPromotionShowsItsAttributes() {
        val clicked = mutableListOf<String>()
        val betHeader = BetConstructorHeader(context).apply {
            setStartTag("Team 1")
            // A null end tag leaves the endTag view showing "Add to team".
            setEndTag(null)
            setStartTagOnClickListener { clicked += "start" }
        }
        // The click goes to startTagWrapper, not to the startTag text, and still reaches the start
        // listener.
        betHeader.findViewById<View>(R.id.startTagWrapper).performClick()
        assertEquals("Team 1", betHeader.text(R.id.startTag))
        assertEquals("Add to team", betHeader.text(R.id.endTag))

        val statistics = StatisticsHeader(context).apply { setTagOnClickListener { clicked += "live" } }
        // The live tag is the header's first child; it shows "• LIVE", and its click is recorded
        // after "start".
        val liveTag = statistics.getChildAt(0) as TextView
        liveTag.performClick()
        assertEquals("• LIVE", liveTag.text.toString())
        assertEquals(listOf("start", "live"), clicked)

        // The title and amount are taken straight from the attribute strings.
        val promotion = EventCardBottomPromotion(context, attrs(R.attr.title to "Bonus", R.attr.amount to "100"))
        assertEquals("Bonus", promotion.text(R.id.title))
        assertEquals("100", promotion.text(R.id.amount))
    }
}
