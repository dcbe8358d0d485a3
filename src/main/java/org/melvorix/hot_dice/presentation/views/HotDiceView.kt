/*
 * Shows the rolled dice as text. For a new animated roll, it hides them for 300 ms, then shows
 * them and calls the animation-end listener.
 */
package org.melvorix.hot_dice.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import org.melvorix.hot_dice.presentation.game.HotDiceGameViewModel

/** The dice of the last roll, shown after a short throw when the roll is new. */
class HotDiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var animationEndListener: () -> Unit = {}
    private var shown: HotDiceGameViewModel.DiceState? = null

    fun setOnAnimationEnd(listener: () -> Unit) {
        animationEndListener = listener
    }

    fun setDiceInfo(state: HotDiceGameViewModel.DiceState) {
        // An equal state is skipped, so a repeated emission neither rewrites the text nor replays
        // the throw and its callback.
        if (state == shown) return
        shown = state
        text = state.dice.joinToString(" ")
        if (!state.animated) return
        alpha = 0f
        postDelayed({
            alpha = 1f
            animationEndListener()
        }, THROW_MS)
    }

    private companion object {
        const val THROW_MS = 300L
    }
}
