/*
 * Draws the baccarat table and turns taps into the view model's calls. The outcome buttons sit in
 * OUTCOMES order, so a button's index is the outcome number the view model uses. setChoices
 * mirrors the chip into choice, which decides whether a tap removes or picks. setGameState writes
 * the coup and schedules the shown report through one reused Runnable.
 */
package org.melvorix.baccarat.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import model.ScheduleUiState
import org.melvorix.baccarat.R
import org.melvorix.baccarat.presentation.game.BaccaratViewModel

/**
 * The table: player, banker and tie (a tap puts the chip on, a tap on the chip takes it off), the repeat-bet button and
 * the coup's points with its winner, shown for [SHOW_MS] before the board reports the coup shown.
 */
class BaccaratBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val outcomes = OUTCOMES.map { Button(context).apply { setText(it) } }
    private val repeatBet = Button(context).apply { setText(R.string.baccarat_repeat_bet) }
    private val result = TextView(context).apply { id = R.id.baccaratResult }
    /**
     * Copy of the chip's outcome from the last setChoices; while it is null, every tap asks to
     * pick.
     */
    private var choice: Int? = null
    /**
     * Does nothing until setListeners runs, so a report that fires earlier is dropped.
     */
    private var animationEndListener: () -> Unit = {}
    private val shown = Runnable { animationEndListener() }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply { outcomes.forEach(::addView) })
        addView(repeatBet)
        addView(result)
    }

    fun setListeners(
        onAnimationEnd: () -> Unit,
        onPlayerSelected: () -> Unit,
        onBankerSelected: () -> Unit,
        onTieSelected: () -> Unit,
        onRemovePlayerChip: () -> Unit,
        onRemoveBankerChip: () -> Unit,
        onRemoveTieChip: () -> Unit,
        onRepeatBet: () -> Unit,
    ) {
        animationEndListener = onAnimationEnd
        val select = listOf(onPlayerSelected, onBankerSelected, onTieSelected)
        val remove = listOf(onRemovePlayerChip, onRemoveBankerChip, onRemoveTieChip)
        // A tap on the button carrying the chip calls its remove callback. Any other tap asks to
        // pick, and the view model decides whether that is allowed.
        outcomes.forEachIndexed { index, button -> button.setOnClickListener { if (choice == index) remove[index]() else select[index]() } }
        repeatBet.setOnClickListener { onRepeatBet() }
    }

    fun setChoices(choices: BaccaratViewModel.ChoiceState) {
        choice = choices.choice
        outcomes.forEachIndexed { index, button ->
            button.isSelected = index == choice
            button.text = context.getString(OUTCOMES[index]) + if (index == choice) " ●" else ""
        }
    }

    fun setAutoSpin(autoSpin: Boolean) {
        repeatBet.isVisible = !autoSpin
    }

    fun setModel(model: ScheduleUiState) = show(model)

    fun updateModel(model: ScheduleUiState) = show(model)

    /** Shows the coup, then reports it shown. */
    fun setGameState(model: ScheduleUiState) {
        show(model)
        // Cancelling first restarts the 500 ms wait: a second coup 200 ms after the first is
        // reported once, 500 ms after the second.
        removeCallbacks(shown)
        postDelayed(shown, SHOW_MS)
    }

    fun resetBoard() {
        result.text = ""
    }

    fun hideResults() {
        result.isVisible = false
    }

    fun setButtonsEnabled(enabled: Boolean) {
        (outcomes + repeatBet).forEach { it.isEnabled = enabled }
    }

    fun release() {
        // Cancels a pending report so the listener is not called after this point.
        removeCallbacks(shown)
    }

    private fun show(model: ScheduleUiState) {
        // A model without a winner leaves the result text and its visibility as they were.
        val winner = model.winner ?: return
        // Shows the result again after hideResults.
        result.isVisible = true
        result.text = context.getString(R.string.baccarat_coup, model.playerPoints, model.bankerPoints, context.getString(OUTCOMES[winner]))
    }

    private companion object {
        const val SHOW_MS = 500L
        val OUTCOMES = listOf(R.string.baccarat_player, R.string.baccarat_banker, R.string.baccarat_tie)
    }
}
