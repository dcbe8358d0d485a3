/*
 * Shows one digit or nothing in a centred text cell and colours the background by state; the card
 * board sets and reads back both the digit and the state.
 */
package org.melvorix.satta_matka.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import org.melvorix.satta_matka.domain.models.states.SattaMatkaGameCardState
import sattamatka.R

/** A user card: the player's digit (none = -1), coloured by its state. */
class NewSattaMatkaCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var number = EMPTY
    private var state = SattaMatkaGameCardState.DEFAULT

    /**
     * Calls changeState so a new card already shows the DEFAULT background. The state field
     * already starts as DEFAULT, so this call only paints it.
     */
    init {
        gravity = Gravity.CENTER
        textSize = 20f
        setTextColor(context.getColor(R.color.games_text))
        changeState(SattaMatkaGameCardState.DEFAULT)
    }

    fun getNumber(): Int = number

    fun setNumber(value: Int) {
        number = value
        // EMPTY (-1) shows a blank cell instead of "-1". Any other value is shown as its decimal
        // text, even outside 0-9, e.g. 7 shows "7".
        text = if (value == EMPTY) "" else value.toString()
    }

    fun getCurrentCardState(): SattaMatkaGameCardState = state

    /**
     * Stores the state before painting, so getCurrentCardState matches the colour. The when has no
     * else branch, so it must cover every enum state.
     */
    fun changeState(newState: SattaMatkaGameCardState) {
        state = newState
        setBackgroundColor(
            context.getColor(
                when (newState) {
                    SattaMatkaGameCardState.DEFAULT -> R.color.satta_matka_card
                    SattaMatkaGameCardState.ACTIVE -> R.color.satta_matka_card_active
                    SattaMatkaGameCardState.SELECTED -> R.color.satta_matka_card_selected
                    SattaMatkaGameCardState.SELECTED_ACTIVE -> R.color.satta_matka_card_selected_active
                    SattaMatkaGameCardState.WIN -> R.color.satta_matka_card_win
                    SattaMatkaGameCardState.LOSE -> R.color.satta_matka_card_lose
                }
            )
        )
    }

    companion object {
        const val EMPTY = -1
    }
}
