/*
 * Custom ConstraintLayout that shows a single-line match card with a title, an optional time
 * description and a countdown timer. The layout is inflated into this view lazily on first binding
 * access. In edit mode that happens from init; otherwise it happens on the first render call.
 * render applies title, description and timer in that order.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.realsingleline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import drawable.DrawableUtils
import matchinfo.MatchInfoModels
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import org.melvorix.cyber.game.core.R
import org.melvorix.cyber.game.core.databinding.MatchInfoRealSingleLineViewBinding

class MatchInfoRealSingleLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * NONE mode skips locking, so binding should only be touched from one thread, normally the UI
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MatchInfoRealSingleLineViewBinding.inflate(LayoutInflater.from(context), this) }

    init {
        // Inflates the layout so the editor preview shows it
        if (isInEditMode) binding
        background = DrawableUtils.getDrawable(context, R.drawable.cyber_game_match_view_bg)
    }

    fun render(model: MatchInfoModels.RealSingleLine) {
        renderTitle(model)
        renderTimeDescription(model)
        renderGameTimer(model)
    }

    fun renderTitle(model: MatchInfoModels.RealSingleLine) {
        binding.titleText.text = model.title
    }

    fun renderTimeDescription(model: MatchInfoModels.RealSingleLine) {
        binding.timeDescription.isVisible = model.hasTimeDescription
        binding.timeDescription.text = model.timeDescription
    }

    /**
     * The timer is set and started on each render, counting down without seconds, and its
     * visibility then follows hasTimer.
     */
    fun renderGameTimer(model: MatchInfoModels.RealSingleLine) {
        binding.gameTimerView.setTime(
            time = model.timeBeforeGame,
            isRemaining = true,
            withFormatting = true
        )
        binding.gameTimerView.startTimer(showSeconds = false)
        binding.gameTimerView.isVisible = model.hasTimer
    }
}
