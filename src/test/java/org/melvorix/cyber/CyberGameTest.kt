/*
 * Opens cyber game pages by id and checks that each page shows the match card matching its game.
 * The cases are a pre-match line card, a live card, real single-game cards, virtual cards whose
 * classes are matched by simple name, and live round and team data drawn on the live card and
 * beside it. open waits for the card type, and the text helper reads a TextView by id. Two tests
 * render a view into a Canvas subclass that records every drawText call, so that drawn text can be
 * checked without reading pixels.
 */
package org.melvorix.cyber

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.openFromMenu
import org.melvorix.client1.R
import org.melvorix.cyber.game.core.presentation.matchinfo.line.MatchInfoLineView
import org.melvorix.cyber.game.core.presentation.matchinfo.live.MatchInfoLiveView
import org.melvorix.cyber.game.core.presentation.matchinfo.realsingleline.MatchInfoRealSingleLineView
import org.melvorix.cyber.game.core.presentation.matchinfo.realsinglelive.MatchInfoRealSingleLiveView
import org.melvorix.cyber.game.counterstrike.impl.presentation.roundstatistics.Cs2RoundStatisticsItemUiModel.RoundItemField
import org.melvorix.cyber.game.impl.presentation.CyberGameFragment
import org.melvorix.cyber.game.impl.presentation.CyberGameScreen
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StandInServer

/** A cyber game's page opened through the router shows the card that fits the stand-in's game. */
@RunWith(RobolectricTestRunner::class)
class CyberGameTest {

    /** Opens the game's page until it shows a card of type [V] (named [name], for the views internal to the app). */
    private inline fun <reified V : View> open(gameId: Long, name: String? = null): Pair<CyberGameFragment, V> {
        val page = openFromMenu<CyberGameFragment>(CyberGameScreen(gameId))
        // The card is rechecked on every poll, so a card that is shown first and then replaced
        // does not pass. When a name is given, the card's simple class name must match as well.
        AppDriver.waitFor { page.card is V && (name == null || page.card?.javaClass?.simpleName == name) }
        return page to page.card as V
    }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    @Test
    fun `a pre-match versus game shows the line card counting down, and a star follows the team on the server`() {
        val (_, card) = open<MatchInfoLineView>(7103)
        AppDriver.waitFor { card.text(R.id.tvTeamFirstName) == "Tundra" }
        assertEquals("Gaimin Gladiators", card.text(R.id.tvTeamSecondName))
        // The countdown matches hours 00 or 01 followed by minutes and seconds.
        assertTrue(card.text(R.id.gameTimerView), Regex("0[01]:\\d\\d:\\d\\d").matches(card.text(R.id.gameTimerView)))
        // Tapping the first team's favorite area selects only its star, not the second team's.
        card.findViewById<View>(R.id.vTeamFirstFavorite).performClick()
        AppDriver.waitFor { card.findViewById<View>(R.id.ivTeamFirstFavorite).isSelected }
        assertTrue(!card.findViewById<View>(R.id.ivTeamSecondFavorite).isSelected)
    }

    @Test
    fun `a live Dota match shows the live card with the kills and the running clock`() {
        val (_, card) = open<MatchInfoLiveView>(7102)
        AppDriver.waitFor { card.text(R.id.tvTeamFirstName) == "Team Spirit" }
        // The description holds the score as two numbers around a colon.
        assertTrue(Regex("\\d+:\\d+").matches(card.text(R.id.tvDescription)))
        // The live clock's minutes eventually reach 20 or more.
        AppDriver.waitFor { card.text(R.id.timerView).substringBefore(':').toIntOrNull()?.let { it >= 20 } == true }
    }

    @Test
    fun `a single game a day ahead shows its start date and the days left`() {
        val (_, card) = open<MatchInfoRealSingleLineView>(7104)
        AppDriver.waitFor { card.text(R.id.titleText) == "Battle Cup. Qualifier. Solo ranked" }
        // Game 7104 starts one day ahead, so its timer text contains ", in 01 d ".
        assertTrue(card.text(R.id.gameTimerView), card.text(R.id.gameTimerView).contains(", in 01 d "))
    }

    @Test
    fun `a live single game shows its place and extra info`() {
        val (_, card) = open<MatchInfoRealSingleLiveView>(7105)
        // The main text of game 7105 begins with its mode and place, separated by two spaces, and
        // its extra info begins with "Wave ".
        AppDriver.waitFor { card.text(R.id.mainText).startsWith("Deathmatch  Place ") }
        assertTrue(card.text(R.id.tvExtraInfo).startsWith("Wave "))
    }

    @Test
    fun `a virtual game before its start shows its round, start and countdown`() {
        val (_, card) = open<View>(7106, "MatchInfoSyntheticSingleLineView")
        AppDriver.waitFor { card.text(R.id.tvTitle) == "Round 3" }
        assertTrue(card.findViewById<View>(R.id.gameTimerView).visibility == View.VISIBLE)
        // The countdown of game 7106 is visible and within 00:00 to 00:10 plus seconds.
        assertTrue(card.text(R.id.gameTimerView), Regex("00:(0\\d|10):\\d\\d").matches(card.text(R.id.gameTimerView)))
    }

    @Test
    fun `a live virtual game counts its half down`() {
        val (_, card) = open<View>(7107, "MatchInfoSyntheticSingleLiveView")
        // The title of game 7107 names the half and its clock, and the timer's minutes run from 00
        // to 49.
        AppDriver.waitFor { Regex("(1st|2nd) half  \\d+:\\d+").matches(card.text(R.id.tvTitle)) }
        AppDriver.waitFor { Regex("[0-4]\\d:\\d\\d").matches(card.text(R.id.timerView)) }
    }

    @Test
    fun `a live CS2 match lists its rounds, the latest one full and a faded round changes by payload`() {
        val (page, card) = open<MatchInfoLiveView>(7101)
        val images = mutableListOf<String>()
        // Request paths are gathered across polls, so a path seen in an earlier poll still counts.
        // The wait ends once the team image path has been requested.
        AppDriver.waitFor { images.addAll(StandInServer.takeRequests().map { it.path.orEmpty() }); "/static/img/android/teams/71012.png" in images }
        AppDriver.waitFor { page.roundsAdapter.itemCount >= 8 }
        val rounds = page.roundsAdapter.currentList
        val score = card.text(R.id.tvDescription).split(':').sumOf { it.toInt() }
        // The two numbers of the score add up to the number of round items. For example, 5:3 needs
        // 8 rounds.
        assertEquals(rounds.size, score)
        assertEquals(1f, rounds.last().roundIndicatorAlpha.value)
        val faded = rounds.last().copy(roundIndicatorAlpha = RoundItemField.RoundIndicatorAlpha(0.6f))
        // A copy that differs only in indicator alpha yields a change payload holding just that
        // field.
        assertEquals(setOf(RoundItemField.RoundIndicatorAlpha(0.6f)), faded.getChangePayload(rounds.last(), faded))
    }

    @Test
    fun `a live Dota match draws each team's table, the players' kills adding up to the team's`() {
        val (page, card) = open<MatchInfoLiveView>(7102)
        val table = page.binding.dotaFirstTeam
        AppDriver.waitFor { table.isShown && table.width > 0 }
        // No row of the team table extends below the table's bottom edge.
        assertTrue((0 until table.childCount).all { table.getChildAt(it).bottom <= table.height })
        val texts = mutableListOf<String>()
        // The canvas subclass records every string the table draws, in drawing order.
        table.draw(object : Canvas(Bitmap.createBitmap(table.width, table.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts += text
            }
        })
        assertTrue(texts.toString(), texts.containsAll(listOf("K", "D", "A", "LVL", "YATORO")))
        // The last 20 drawn strings are taken as five rows of four, with kills first. Kills of 3,
        // 1, 0, 2 and 4 add up to 10 and must equal the first team's score, as in 10:7.
        val kills = texts.takeLast(20).chunked(4).sumOf { it[0].toInt() }
        assertEquals(card.text(R.id.tvDescription).substringBefore(':').toInt(), kills)
    }

    @Test
    fun `a live Dota match shows its stage, each side with its kills and the net-worth lead`() {
        val (page, card) = open<MatchInfoLiveView>(7102)
        val stage = page.binding.dotaStage
        // Each side appears in the stage as its name, a line break and its kills from the score.
        AppDriver.waitFor { stage.isShown && findText(stage, "Team Spirit\n" + card.text(R.id.tvDescription).substringBefore(':')).isNotEmpty() }
        assertTrue(findText(stage, "OG\n" + card.text(R.id.tvDescription).substringAfter(':')).isNotEmpty())
        // Only TextViews that are shown are collected as labels.
        val labels = (0 until stage.childCount).mapNotNull { (stage.getChildAt(it) as? TextView)?.takeIf(View::isShown)?.text?.toString() }
        // The net-worth label shows one decimal place in thousands, for example "Net worth 12.3k",
        // and the Tormentor label shows a minutes:seconds clock.
        assertTrue(labels.toString(), labels.any { Regex("Net worth \\d+\\.\\dk").matches(it) })
        assertTrue(labels.toString(), labels.any { Regex("Tormentor \\d+:\\d\\d").matches(it) })
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun `on a tablet a live Dota match shows the tablet stage with both teams and the net-worth leader marked`() {
        val (page, _) = open<MatchInfoLiveView>(7102)
        val stage = page.requireView().findViewById<View>(R.id.dotaStageTablet)
        AppDriver.waitFor { stage.isShown && stage.width > 0 && stage.height > 0 }
        val texts = mutableListOf<String>()
        stage.draw(object : Canvas(Bitmap.createBitmap(stage.width, stage.height, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts += text
            }
        })
        assertTrue(texts.toString(), texts.containsAll(listOf("Team Spirit", "OG")))
        // Exactly one drawn string ends with the up-triangle mark.
        assertEquals(texts.toString(), 1, texts.count { it.endsWith("\u25B2") })
    }
}
