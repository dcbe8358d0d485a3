/*
 * Renders one match line inside a ConstraintLayout with a fixed background: two teams with names,
 * logos and favourite stars, plus extra info, a time description and a countdown timer. bind sends
 * a whole MatchInfoLineModel through the per-section bind methods, and any of these can also be
 * called alone to refresh just its part. Click listeners are set separately and report back
 * through callbacks, so they stay in place across rebinds. All child views come from a binding
 * that is inflated lazily, on the first call that touches it.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.line

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import extensions.getDrawableCompat
import kotlin.LazyThreadSafetyMode
import matchinfo.MatchInfoModels.MatchInfoLineModel
import org.melvorix.cyber.game.core.R
import org.melvorix.cyber.game.core.databinding.MatchInfoLineViewBinding
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.uikit.utils.applyImageTint
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class MatchInfoLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view on first access. NONE drops synchronization, so that
     * first access must not race between threads.
     */
    private val binding: MatchInfoLineViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        MatchInfoLineViewBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Outside the editor the binding stays uninflated until bind or a listener setter touches
        // it. In layout preview it is forced here so the children appear.
        if (isInEditMode) {
            binding
        }
        background = context.getDrawableCompat(R.drawable.cyber_game_match_view_bg)
    }

    fun bind(model: MatchInfoLineModel) {
        bindFirstTeam(model)
        bindSecondTeam(model)
        bindExtraInfo(model)
        bindTimeDescription(model)
        bindGameTimer(model)
        bindFavorites(model)
    }

    fun bindExtraInfo(model: MatchInfoLineModel) {
        binding.tvExtraInfo.text = model.extraInfo
        binding.tvExtraInfo.visibility = if (model.showExtraInfo) View.VISIBLE else View.GONE
    }

    fun bindFavorites(model: MatchInfoLineModel) {
        // INVISIBLE rather than GONE keeps the star's space, so the row layout does not shift when
        // favourites are switched on or off.
        binding.ivTeamFirstFavorite.visibility = if (model.favoriteEnabled) View.VISIBLE else View.INVISIBLE
        binding.ivTeamSecondFavorite.visibility = if (model.favoriteEnabled) View.VISIBLE else View.INVISIBLE
        // The tap areas are disabled together with the hidden stars, so a favourite cannot be
        // toggled while favourites are off.
        binding.vTeamFirstFavorite.isEnabled = model.favoriteEnabled
        binding.vTeamSecondFavorite.isEnabled = model.favoriteEnabled
    }

    fun bindFirstTeam(model: MatchInfoLineModel) {
        binding.tvTeamFirstName.text = model.firstTeamName
        binding.ivTeamFirstFavorite.isSelected = model.firstTeamFavoriteSelected
        // The tint is a colour state list, so the icon can be coloured differently depending on
        // the isSelected flag set just above.
        binding.ivTeamFirstFavorite.applyImageTint(ContextCompat.getColorStateList(context, model.favoriteIconTint))
        with(GlideUtils) {
            binding.ivTeamFirstLogo.loadImage(
                cropType = model.logoCropType,
                url = model.firstTeamLogo,
                placeHolder = model.placeholder
            )
        }
    }

    fun setFavoriteClickListener(onFirstTeamFavoriteClick: () -> Unit, onSecondTeamFavoriteClick: () -> Unit) {
        binding.vTeamFirstFavorite.setDebouncedOnClickListener {
            onFirstTeamFavoriteClick()
        }

        binding.vTeamSecondFavorite.setDebouncedOnClickListener {
            onSecondTeamFavoriteClick()
        }
    }

    fun setTeamNameClickListener(onFirstTeamClick: (String) -> Unit, onSecondTeamClick: (String) -> Unit) {
        binding.tvTeamFirstName.setDebouncedOnClickListener {
            // Passes the name currently displayed. The callback therefore reflects the last
            // bindFirstTeam, not the name at the time the listener was set.
            onFirstTeamClick(binding.tvTeamFirstName.text.toString())
        }

        binding.tvTeamSecondName.setDebouncedOnClickListener {
            onSecondTeamClick(binding.tvTeamSecondName.text.toString())
        }
    }

    fun bindSecondTeam(model: MatchInfoLineModel) {
        binding.tvTeamSecondName.text = model.secondTeamName
        binding.ivTeamSecondFavorite.isSelected = model.secondTeamFavoriteSelected
        binding.ivTeamSecondFavorite.applyImageTint(ContextCompat.getColorStateList(context, model.favoriteIconTint))
        with(GlideUtils) {
            binding.ivTeamSecondLogo.loadImage(
                cropType = model.logoCropType,
                url = model.secondTeamLogo,
                placeHolder = model.placeholder
            )
        }
    }

    fun bindTimeDescription(model: MatchInfoLineModel) {
        binding.timeDescription.visibility = if (model.showTimeDescription) View.VISIBLE else View.GONE
        binding.timeDescription.text = model.timeDescription
    }

    fun bindGameTimer(model: MatchInfoLineModel) {
        // The timer is set and started on every call, even when the line below hides it.
        // hideAfterFinished = false leaves visibility to showGameTimer alone.
        binding.gameTimerView.setTime(model.startDate, true, true)
        binding.gameTimerView.startTimer(hideAfterFinished = false)
        binding.gameTimerView.visibility = if (model.showGameTimer) View.VISIBLE else View.GONE
    }
}
