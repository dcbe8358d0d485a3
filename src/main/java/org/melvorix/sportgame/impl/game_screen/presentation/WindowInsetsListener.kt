/*
 * Offsets the game screen's toolbar and match-info cards container by a top value read from
 * incoming window insets, then returns either those insets or a replacement, depending on
 * consumeInsets.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import org.melvorix.ui_common.utils.updateOffsets

class WindowInsetsListener(
    private val consumeInsets: Boolean,
    private val fragment: GameScreenFragment,
    private val extraTopOffset: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        fragment.binding.toolbar.updateOffsets(top = top)
        // The cards get extraTopOffset more than the toolbar: a top of 24 with an offset of 8
        // gives 32.
        fragment.binding.matchInfoContainer.cardsContainer.updateOffsets(top = top + extraTopOffset)
        return if (consumeInsets) {
            WindowInsetsCompat.CONSUMED
        } else {
            insets
        }
    }
}
