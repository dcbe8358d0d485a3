package org.melvorix.solitaire.presentation.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import models.SolitaireCard
import models.SolitaireGameSitModel
import org.melvorix.solitaire.R
import org.melvorix.solitaire.domain.enums.SolitairePositionEnum

/**
 * The solitaire board: a row for each place (the deck closed and open, four houses, seven piles). A tap on the
 * closed deck turns it; a tap on a place with an open card picks it, a tap on another place moves there the
 * longest open run that fits (a house takes the next card of its suit from the ace, a pile the next lower card of
 * the other colour, an empty pile a king). Each move is made here and reported by the end-move listener.
 */
class SolitairePilesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var positions: List<MutableList<SolitaireCard>> = List(SolitairePositionEnum.entries.size) { mutableListOf() }
    private var selected: Int? = null
    private var waitingForBoard = false
    private var endCardAnimation: () -> Unit = {}
    private var endGame: () -> Unit = {}
    private var endMove: () -> Unit = {}
    var onDeckTurn: () -> Unit = {}

    lateinit var moveCard: SolitaireMove
        private set

    private val autoToHouse = MutableStateFlow(false)
    private val autoFinish = MutableStateFlow(false)
    private val blocked = MutableStateFlow(false)
    val checkAutoToHouse: StateFlow<Boolean> = autoToHouse
    val checkAutoFinish: StateFlow<Boolean> = autoFinish
    val blockField: StateFlow<Boolean> = blocked

    init {
        orientation = VERTICAL
        SolitairePositionEnum.entries.forEach { place ->
            addView(TextView(context).apply { setPadding(8, 8, 8, 8); setOnClickListener { onPlace(place.value) } })
        }
    }

    fun setEndCardAnimation(listener: () -> Unit) { endCardAnimation = listener }

    fun setEndGame(listener: () -> Unit) { endGame = listener }

    fun setEndMove(listener: () -> Unit) { endMove = listener }

    /** Lays out [model] (or keeps the board) and drops the pick and any auto move. */
    fun setCards(model: SolitaireGameSitModel? = null) {
        model?.let { positions = it.positions.map(List<SolitaireCard>::toMutableList) }
        selected = null
        waitingForBoard = false
        blocked.value = false
        draw()
    }

    /** The server's board after a move; an auto move waiting for it goes on. */
    fun updateCards(model: SolitaireGameSitModel) {
        val goOn = waitingForBoard
        setCards(model)
        if (goOn) post { endCardAnimation() }
    }

    /** Moves one card that fits a house there; [auto] goes on card by card once the server has the move. */
    fun autoMoveCards(animated: Boolean, auto: Boolean) {
        val from = (listOf(SolitairePositionEnum.DECK_FACE.value) + pileValues()).firstOrNull { houseFor(it) != null }
        if (from == null) return setCards()
        move(from, houseFor(from)!!, 1)
        waitingForBoard = auto
        blocked.value = auto
    }

    private fun onPlace(place: Int) {
        if (!isEnabled) return
        val from = selected
        when {
            place == SolitairePositionEnum.DECK_SHIRT.value -> turnDeck()
            from == null -> if (positions[place].lastOrNull()?.open == true) selected = place
            from == place -> selected = null
            else -> runCount(from, place)?.let { move(from, place, it) } ?: run { selected = null }
        }
        draw()
    }

    private fun turnDeck() {
        val shirt = positions[SolitairePositionEnum.DECK_SHIRT.value]
        val face = positions[SolitairePositionEnum.DECK_FACE.value]
        if (shirt.isEmpty()) {
            shirt += face.reversed().map { it.copy(open = false) }
            face.clear()
        } else {
            face += shirt.removeAt(shirt.lastIndex).copy(open = true)
        }
        selected = null
        onDeckTurn()
        draw()
    }

    private fun move(from: Int, to: Int, count: Int) {
        val source = positions[from]
        val run = source.takeLast(count)
        repeat(count) { source.removeAt(source.lastIndex) }
        if (SolitairePositionEnum.isPile(from) && source.lastOrNull()?.open == false) source[source.lastIndex] = source.last().copy(open = true)
        positions[to] += run
        selected = null
        moveCard = SolitaireMove(from, to, count)
        draw()
        endMove()
        if (houseValues().all { positions[it].size == KING }) endGame()
    }

    /** How many cards of [from]'s open run go onto [to], null when none does. */
    private fun runCount(from: Int, to: Int): Int? {
        val open = positions[from].takeLastWhile { it.open }
        val counts = if (SolitairePositionEnum.isPile(from) && SolitairePositionEnum.isPile(to)) open.size downTo 1 else 1..1
        return counts.firstOrNull { open.size >= it && fits(open[open.size - it], to, it) }
    }

    private fun fits(card: SolitaireCard, to: Int, count: Int): Boolean {
        val top = positions[to].lastOrNull()
        return when {
            SolitairePositionEnum.isHouse(to) -> count == 1 && if (top == null) card.rank == 1 else top.suit == card.suit && card.rank == top.rank + 1
            SolitairePositionEnum.isPile(to) -> if (top == null) card.rank == KING else top.open && top.red != card.red && card.rank == top.rank - 1
            else -> false
        }
    }

    private fun houseFor(from: Int): Int? = positions[from].lastOrNull()?.takeIf { it.open }?.let { card -> houseValues().firstOrNull { fits(card, it, 1) } }

    private fun pileValues() = SolitairePositionEnum.entries.map { it.value }.filter(SolitairePositionEnum::isPile)

    private fun houseValues() = SolitairePositionEnum.entries.map { it.value }.filter(SolitairePositionEnum::isHouse)

    private fun draw() {
        SolitairePositionEnum.entries.forEachIndexed { row, place ->
            val cards = positions[place.value]
            (getChildAt(row) as TextView).apply {
                text = context.getString(R.string.solitaire_place, place.name, cards.joinToString(" ") { if (it.open) RANKS[it.rank - 1] + SUITS[it.suit.ordinal] else CLOSED })
                setBackgroundColor(if (selected == place.value) PICKED else Color.TRANSPARENT)
            }
        }
        autoToHouse.value = (listOf(SolitairePositionEnum.DECK_FACE.value) + pileValues()).any { houseFor(it) != null }
        autoFinish.value = positions.all { place -> place.all { it.open } } && positions[SolitairePositionEnum.DECK_FACE.value].isEmpty() &&
            houseValues().any { positions[it].size < KING }
    }

    private companion object {
        const val KING = 13
        const val CLOSED = "\u2592"
        const val SUITS = "\u2663\u2666\u2665\u2660"
        val RANKS = listOf("A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K")
        val PICKED = Color.rgb(0xE0, 0xB0, 0x30)
    }
}
