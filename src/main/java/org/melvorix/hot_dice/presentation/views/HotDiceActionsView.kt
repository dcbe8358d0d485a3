/*
 * Lays out six hidden buttons and shows those whose flags are set in the view model's
 * ActionsState. The buttons are created in one fixed order, and both setActionsState and the click
 * setters address them by position in that order, so the resource list, the flag list and the
 * indexes must stay in step.
 */
package org.melvorix.hot_dice.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.isVisible
import hotdice.R
import org.melvorix.hot_dice.presentation.game.HotDiceGameViewModel

/** The buttons of the game's step: roll, roll again, take the money (with its sum), back to the game, game over, play again. */
class HotDiceActionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val buttons = listOf(
        R.string.hot_dice_roll, R.string.hot_dice_make_gamble, R.string.hot_dice_take_gamble,
        R.string.hot_dice_game_in_progress, R.string.hot_dice_game_over, R.string.hot_dice_play_again
    ).map { name -> Button(context).apply { setText(name); isVisible = false }.also(::addView) }

    fun setActionsState(state: HotDiceGameViewModel.ActionsState) {
        listOf(state.rollDice, state.makeGamble, state.takeGamble, state.gameInProgress, state.gameOver, state.playAgain)
            .forEachIndexed { i, visible -> buttons[i].isVisible = visible }
        // Rewritten on every state, so the take button carries the current sum even while it is
        // hidden.
        buttons[TAKE].text = context.getString(R.string.hot_dice_take_gamble_sum, state.sum)
    }

    fun onRollDiceClick(listener: () -> Unit) = click(0, listener)

    fun onMakeGambleClick(listener: () -> Unit) = click(1, listener)

    fun onTakeGambleClick(listener: () -> Unit) = click(TAKE, listener)

    fun onGameInProgressClick(listener: () -> Unit) = click(3, listener)

    fun onGameOverClick(listener: () -> Unit) = click(4, listener)

    fun onPlayAgainClick(listener: () -> Unit) = click(5, listener)

    /**
     * Setting a listener replaces the button's previous one.
     */
    private fun click(button: Int, listener: () -> Unit) = buttons[button].setOnClickListener { listener() }

    private companion object {
        /**
         * Index of the take button in the creation order.
         */
        const val TAKE = 2
    }
}
