package org.melvorix.sportgame.impl.game_screen.presentation.views.matchinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The game page's match-info block: a background picture under the cards list, which shows the
 * compressed card or, opened by the toggle, the game's full info.
 */
class MatchInfoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val backgroundView: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val cardsContainer: RecyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    init {
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cardsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [compressed] at first; each toggle swaps it with [full], the button turned while the full info shows. */
    fun toggleCards(contentView: View, btnView: View, compressed: RecyclerView.Adapter<*>, full: RecyclerView.Adapter<*>) {
        val showFull = cardsContainer.adapter === compressed
        cardsContainer.adapter = if (showFull) full else compressed
        btnView.rotation = if (showFull) 180f else 0f
        btnView.isSelected = showFull
        contentView.requestLayout()
    }
}
