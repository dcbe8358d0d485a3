/*
 * Draws one button per suit and sends taps to one of two callbacks. The callback is chosen by
 * whether the bonus has shut that suit.
 */
package org.melvorix.crown_and_anchor.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import org.melvorix.crown_and_anchor.presentation.game.DownloadVideoBackgroundEvent

/** The six suits, a button each: a staked suit is marked, a suit shut by a bonus dimmed. */
class CrownAndAnchorSuitsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Both callbacks do nothing until the screen sets them.
     */
    private var onSelected: (DownloadVideoBackgroundEvent) -> Unit = {}
    private var onDeactivated: (DownloadVideoBackgroundEvent) -> Unit = {}

    fun setSelectionCallback(callback: (DownloadVideoBackgroundEvent) -> Unit) {
        onSelected = callback
    }

    fun setDeactivatedBonusCallback(callback: (DownloadVideoBackgroundEvent) -> Unit) {
        onDeactivated = callback
    }

    /**
     * Rebuilds every button on each call, so a button always shows the latest state.
     */
    fun setSuits(suits: List<DownloadVideoBackgroundEvent>) {
        removeAllViews()
        suits.forEach { suit ->
            addView(Button(context).apply {
                text = context.getString(SUIT_NAMES[suit.suit])
                isSelected = suit.selected
                // A shut suit stays tappable, and its tap goes to the bonus callback.
                alpha = if (suit.deactivated) 0.5f else 1f
                // The listener captures this render's suit, so the view model gets the suit's
                // flags from before the tap.
                setOnClickListener { if (suit.deactivated) onDeactivated(suit) else onSelected(suit) }
            })
        }
    }
}
