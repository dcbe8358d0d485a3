package model

import org.melvorix.uikit.core.eventcard.ScoreState
import org.melvorix.uikit.core.eventcard.middle.FightCellDrawable

/**
 * One fighter's cell of a round: a score text, or else a result glyph.
 */
data class FightCellContent(
    val text: CharSequence? = null,
    val drawable: FightCellDrawable? = null,
    val scoreState: ScoreState = ScoreState.ACTIVE_DEFAULT,
)
