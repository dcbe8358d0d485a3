/*
 * Two views for Lucky Card. The first is a row of equal-width buttons, one per choice in enum
 * order, that reports clicks to a listener and marks the picked button. The second is a text view
 * that writes a card as its rank's string followed by a suit symbol.
 */
package org.melvorix.lucky_card.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import coreresources.R
import models.CardModel
import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.lucky_card.presentation.models.LuckyCardChoice

/** A button per [LuckyCardChoice]; the picked one stays marked. */
class LuckyCardChoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface ChoiceListener {
        fun onChoiceSelected(view: View, choice: LuckyCardChoice)
    }

    private var listener: ChoiceListener? = null

    init {
        LuckyCardChoice.entries.forEach { choice ->
            addView(Button(context).apply {
                setText(choice.title)
                // The listener is read at click time, so it may be set after init. If no listener
                // is set, a click does nothing.
                setOnClickListener { listener?.onChoiceSelected(it, choice) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setListener(listener: ChoiceListener) {
        this.listener = listener
    }

    fun setSelectedType(type: LuckyCardChoice) {
        // Buttons are matched by position. This works only because init adds them in entries
        // order, so a button's index equals its choice's ordinal.
        children.forEachIndexed { index, button -> button.isSelected = index == type.ordinal }
    }

    fun reset() {
        children.forEach { it.isSelected = false }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The layout's own enabled flag does not stop its children's clicks, so the flag is passed
        // to every button.
        children.forEach { it.isEnabled = enabled }
    }
}

/** The card turned face up: its rank and suit. */
class LuckyCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun showCard(card: CardModel, onShown: () -> Unit) {
        // The symbol is looked up by the suit enum's ordinal, so SUITS must list the symbols in
        // CardModel.Suit's order.
        text = context.getString(CardFaces.ranks[card.rank]) + SUITS[card.suit.ordinal]
        // post delays onShown until after this call returns, to a later turn of the view's message
        // queue.
        post { onShown() }
    }

    fun clear() {
        text = ""
    }

    private companion object {
        const val SUITS = "\u2663\u2666\u2665\u2660"
    }
}
