package org.melvorix.crown_and_anchor.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import org.melvorix.crown_and_anchor.R

/** The names of the suits, 0 (crown) to 5 (spades). */
internal val SUIT_NAMES = listOf(
    R.string.crown_and_anchor_crown, R.string.crown_and_anchor_anchor, R.string.crown_and_anchor_hearts,
    R.string.crown_and_anchor_diamonds, R.string.crown_and_anchor_clubs, R.string.crown_and_anchor_spades
)

/** Three dice: each turns [SPIN_MS] per turn and settles on its suit, the player's suits marked; then the listener runs. */
class CrownAndAnchorCubesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var animationEndListener: () -> Unit = {}

    fun setOnAnimationEndListener(listener: () -> Unit) {
        animationEndListener = listener
    }

    fun animateCubes(values: List<Int>, turns: Int, suits: List<Int>) {
        removeAllViews()
        values.forEach { value ->
            addView(TextView(context).apply {
                text = context.getString(SUIT_NAMES[value])
                isSelected = value in suits
                setPadding(16, 16, 16, 16)
                animate().rotationBy(360f * turns).setDuration(SPIN_MS * turns)
            })
        }
        postDelayed({ animationEndListener() }, SPIN_MS * turns)
    }

    private companion object {
        const val SPIN_MS = 300L
    }
}
