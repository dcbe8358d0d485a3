/*
 * Custom ConstraintLayout showing a live single-line match card, with a main text and optional
 * extra info. The layout is inflated lazily on first binding access, from init in edit mode or
 * else on the first render. render sets the main text before the extra info. Both steps read
 * hasExtraInfo, so the main text alignment and the extra info visibility stay in step.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.realsinglelive

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import drawable.DrawableUtils
import matchinfo.MatchInfoModels
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import org.melvorix.cyber.game.core.R
import org.melvorix.cyber.game.core.databinding.MatchInfoRealSingleLiveViewBinding

class MatchInfoRealSingleLiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { MatchInfoRealSingleLiveViewBinding.inflate(LayoutInflater.from(context), this) }

    init {
        // Inflates the layout so the editor preview shows it
        if (isInEditMode) binding
        background = DrawableUtils.getDrawable(context, R.drawable.cyber_game_match_view_bg)
    }

    fun render(model: MatchInfoModels.RealSingleLive) {
        renderMainText(model)
        renderExtraInfo(model)
    }

    fun renderExtraInfo(model: MatchInfoModels.RealSingleLive) {
        binding.tvExtraInfo.text = model.extraInfo
        binding.tvExtraInfo.isVisible = model.hasExtraInfo
    }

    fun renderMainText(model: MatchInfoModels.RealSingleLive) {
        binding.mainText.text = model.mainText
        // With extra info shown, the main text aligns to the start and centres vertically; on its
        // own it is centred both ways.
        if(model.hasExtraInfo)
            binding.mainText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        else
            binding.mainText.gravity = Gravity.CENTER
    }
}
