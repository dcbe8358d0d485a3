/*
 * Shows a pre-match single-line card, and bind pushes a SingleLineModel into the inflated binding.
 * It sets the title, time text, extra info and game timer, in that order. The time text's
 * horizontal position depends on whether extra info is visible, so bindExtraInfo and
 * bindTimeDescription both read the same model flag.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsingleline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.MatchInfoSyntheticSingleLineViewBinding
import gamecore.Drawables
import kotlin.LazyThreadSafetyMode
import matchinfo.MatchInfoModels
import uikit.getDrawableCompat

internal class MatchInfoSyntheticSingleLineView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Inflated with this as parent, so the layout's views are attached to this view the first time
    // binding is touched.
    private val binding: MatchInfoSyntheticSingleLineViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        MatchInfoSyntheticSingleLineViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    init {
        // Touching binding in the layout editor forces inflation, so the preview shows the layout.
        if (isInEditMode) binding
        setBackground(getDrawableCompat(context, Drawables.cyber_game_match_view_bg))
    }

    fun bind(model: MatchInfoModels.SingleLineModel) {
        bindTitle(model)
        bindTimeDescription(model)
        bindExtraInfo(model)
        bindGameTimer(model)
    }

    fun bindExtraInfo(model: MatchInfoModels.SingleLineModel) {
        binding.tvExtraInfo.text = model.extraInfo()
        binding.tvExtraInfo.isVisible = model.extraInfoVisible()
    }

    fun bindTitle(model: MatchInfoModels.SingleLineModel) {
        binding.tvTitle.text = model.title()
    }

    fun bindTimeDescription(model: MatchInfoModels.SingleLineModel) {
        binding.timeDescription.isVisible = model.timeDescriptionVisible()
        binding.timeDescription.text = model.timeDescription()

        val params = binding.timeDescription.layoutParams as ConstraintLayout.LayoutParams
        // A bias of 0.5 centres the time text between its constraints when extra info shares the
        // line. Otherwise 1 pushes it to the end side.
        params.horizontalBias = when {
            model.extraInfoVisible() -> 0.5f
            else -> 1f
        }
        // Assigning the params back makes the view apply the changed bias.
        binding.timeDescription.layoutParams = params
    }

    fun bindGameTimer(model: MatchInfoModels.SingleLineModel) {
        binding.gameTimerView.isVisible = model.gameTimerVisible()
        binding.gameTimerView.setTime(model.gameTime(), true, true)
        binding.gameTimerView.start(startOnCreateView = false)
    }
}
