/*
 * Binds one game entry into a list row: the image, a "win to" label with the maximum coefficient,
 * the name, a favorite or action button, a flag chip, a demo chip and a maintenance overlay. In
 * checkable mode a checkbox and a dimming overlay let the user pick games into the shared list
 * oneXGamesTypes, and typesListListener gets that list after every change. bind stores the current
 * gameType, which the checkbox listener set up once in init reads when an event arrives.
 */
package org.melvorix.games_list.features.adapters.games.viewholders

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import colorutils.ColorCompat
import colorutils.tintWithAttr
import colorutils.tintWithColor
import com.melvorix.onexcore.utils.NumberFormatter
import com.melvorix.onexcore.utils.toDoubleValue
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.OneXGamesPreviewResponse
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.entity.onexgame.configs.getGameId2
import com.melvorix.ui_core.utils.color_utils.ColorFilterMode
import databinding.CasinoHolderLayoutFgBinding
import androidx.appcompat.content.res.AppCompatResources
import imageloading.GameImageLoader
import layouts.LayoutResources
import org.melvorix.ui_common.viewcomponents.recycler.BaseViewHolder
import org.melvorix.uikit.utils.debounce.setOnClickLimitedListener
import uiresources.ColorRes
import uiresources.DrawableResources
import uiresources.StringResources
import uikitattrs.AttrRes

/**
 * The checkbox listener changes oneXGamesTypes in place, so a list passed in by the caller sees
 * the same additions and removals.
 */
class OneXGamesViewHolder(
    private val onActionSelected: (Long, Boolean, String, String) -> Unit = { _, _, _, _ -> },
    private val onFavoriteSelected: (Long, Boolean) -> Unit = { _, _ -> },
    private val needShowAction: Boolean,
    private val onItemClick: (OneXGamesTypeCommon, String) -> Unit = { _, _ -> },
    private val typesListListener: (List<OneXGamesTypeCommon>) -> Unit = { _ -> },
    var withFavorites: Boolean = true,
    private val oneXGamesTypes: MutableList<OneXGamesTypeCommon> = mutableListOf(), //Списко выбранных игр
    itemView: View,
    private val checkable: Boolean = false
) : BaseViewHolder<GpResult>(itemView) {

    private val binding = CasinoHolderLayoutFgBinding.bind(itemView)

    init {
        // This runs once per holder, not once per bind, so the listeners are attached a single
        // time and act on whatever gameType was bound last.
        if (checkable) setupCheckable()
    }

    companion object {
        val layoutRes: Int
            get() = LayoutResources.casino_holder_layout_fg
    }

    // Stays null until the first bind, and the checkbox listener does nothing while it is null.
    private var gameType: OneXGamesTypeCommon? = null

    override fun bind(item: GpResult) {
        gameType = item.gameType
        GameImageLoader.loadImage(
            item.imageUrl,
            binding.image,
            DrawableResources.ic_games_placeholder
        )
        // In checkable mode the flag chip is skipped, so its container keeps the visibility the
        // layout gives it.
        if (!checkable) updateGameFlag(item.gameFlag, item.underMaintenance)
        val coefFormatted = NumberFormatter.format(item.maxCoef.toDoubleValue())
        val text = itemView.context.getString(StringResources.win_to) + " X${coefFormatted}"
        binding.maxCoef.text = text
        // The test is strictly greater than 1.0, so a maxCoef of 1.0 hides the label and 2.5 shows
        // it.
        binding.maxCoef.isVisible = item.maxCoef.toDoubleValue() > 1.0

        // The name is set on every bind, so an empty name clears the text the view already had.
        binding.gameName.text = item.gameName

        // Captured when the row is bound, so later clicks report this value even if the favorite
        // state has changed since.
        val isFavorite = item.favoriteGame
        if (needShowAction) {
            binding.favorite.setImageResource(DrawableResources.ic_action_more)
            binding.favorite.setOnClickListener {
                onActionSelected(
                    item.gameType.getGameId2(),
                    isFavorite,
                    item.squareImageUrl,
                    item.gameName
                )
            }
        } else {
            if (isFavorite) {
                binding.favorite.setImageResource(DrawableResources.ic_favorites_slots_checked)
            } else {
                binding.favorite.setImageResource(DrawableResources.ic_favorites_slots_unchecked)
            }
            binding.favorite.setOnClickListener { onFavoriteSelected.invoke(item.gameType.getGameId2(), isFavorite) }
        }
        // When withFavorites is false the button is hidden in both modes, but its click listener
        // is still set.
        binding.favorite.isVisible = withFavorites

        // gameType is already updated, so any listener call this triggers sees the bound item.
        // Because the value matches list membership, that call adds or removes nothing.
        binding.checkbox.isChecked = oneXGamesTypes.contains(item.gameType)
        itemView.setOnClickLimitedListener {
            onItemClick(item.gameType, item.gameName)
        }

        // The tag is overwritten with the bound gameType on every bind.
        itemView.tag = item.gameType
        binding.gameId.text = item.gameType.getGameId2().toString()

        updateDemoChip(item)

        binding.flTechnicalWorks.isVisible = item.underMaintenance
        // A game under maintenance shows the technical-works layer and disables the root view.
        binding.root.isEnabled = !item.underMaintenance
    }

    // Used by updateGameFlag as the chip text background for games under maintenance.
    fun getMaintenanceDrawable(): Drawable? {
        val drawable =
            AppCompatResources.getDrawable(itemView.context, DrawableResources.bg_rounded_corners_8dp)!!
        drawable.tintWithAttr(
            itemView.context,
            AttrRes.uikitBackgroundLight60
        )
        return drawable
    }

    fun setupCheckable() {
        binding.checkOverlay.visibility = View.VISIBLE
        binding.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            gameType?.let {
                // at most two games can be selected
                if (isChecked && oneXGamesTypes.size < 2 && !oneXGamesTypes.contains(it)) oneXGamesTypes.add(
                    it
                )
                // Unchecking removes the game only if it is in the list.
                if (!isChecked && oneXGamesTypes.contains(it)) oneXGamesTypes.remove(it)
                // Syncs the box with the list, so a rejected check is undone. For example, with
                // two games already chosen, checking a third skips the add, contains() is false,
                // and the box goes back to unchecked.
                binding.checkbox.isChecked = oneXGamesTypes.contains(it)

                // Chosen games get a transparent overlay and the others get black_50, so
                // unselected rows look dimmed.
                binding.checkOverlay.background =
                    AppCompatResources.getDrawable(
                        itemView.context,
                        if (binding.checkbox.isChecked) ColorRes.transparent else ColorRes.black_50
                    )

                // The listener receives the same mutable list instance that this holder keeps
                // changing.
                typesListListener.invoke(oneXGamesTypes)
            }
        }
        // Returning true consumes every touch on touchArea, and only ACTION_UP calls performClick,
        // so each tap toggles the checkbox once.
        binding.touchArea.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                binding.checkbox.performClick()
            }
            true
        }
    }

    fun updateDemoChip(item: GpResult) {
        // The demo chip shows only for OneXGamesTypeWeb games with demo mode available. Its tint
        // is uikitBackgroundLight60 under maintenance and card_war_bet_control_color otherwise.
        binding.flDemoChipContainer.isVisible =
            item.demoModeAvailable && item.gameType is OneXGamesTypeCommon.OneXGamesTypeWeb
        binding.flDemoChipContainer.takeIf { it.isVisible }?.let { chip ->
            val drawable = AppCompatResources.getDrawable(
                itemView.context,
                DrawableResources.bg_rounded_corners_8dp
            )!!
            if (item.underMaintenance) drawable.tintWithAttr(
                itemView.context,
                AttrRes.uikitBackgroundLight60
            )
            else drawable.tintWithColor(
                ColorCompat.getColor(itemView.context, ColorRes.card_war_bet_control_color),
                ColorFilterMode.SRC_IN
            )
            binding.demoChip.background = drawable
        }
    }

    // FREE, NEW and BEST show the chip tinted red_soft, green and market_yellow. LIVE and NONE
    // hide it, and any other value leaves its visibility unchanged.
    fun updateGameFlag(gameFlag: OneXGamesPreviewResponse.GameFlag, underMaintenance: Boolean) {
        val drawable =
            AppCompatResources.getDrawable(itemView.context, DrawableResources.bg_rounded_corners_8dp)!!
        when (gameFlag) {
            OneXGamesPreviewResponse.GameFlag.FREE -> {
                binding.flChipContainer.isVisible = true
                drawable.tintWithColor(
                    ColorCompat.getColor(itemView.context, ColorRes.red_soft),
                    ColorFilterMode.SRC_IN
                )
                binding.chip.background = drawable
                binding.chipText.text = itemView.context.getString(StringResources.FREE)
            }

            OneXGamesPreviewResponse.GameFlag.NEW -> {
                binding.flChipContainer.isVisible = true
                drawable.tintWithColor(
                    ColorCompat.getColor(itemView.context, ColorRes.green),
                    ColorFilterMode.SRC_IN
                )
                binding.chip.background = drawable
                binding.chipText.text = itemView.context.getString(StringResources.NEW)
            }

            OneXGamesPreviewResponse.GameFlag.BEST -> {
                binding.flChipContainer.isVisible = true
                drawable.tintWithColor(
                    ColorCompat.getColor(itemView.context, ColorRes.market_yellow),
                    ColorFilterMode.SRC_IN
                )
                binding.chip.background = drawable
                binding.chipText.text = itemView.context.getString(StringResources.BEST)
            }

            OneXGamesPreviewResponse.GameFlag.LIVE,
            OneXGamesPreviewResponse.GameFlag.NONE -> binding.flChipContainer.isVisible = false

            else -> {}
        }
        // This runs after every branch, including the ones that hide the chip. Outside
        // maintenance, chip and chipText share one drawable instance, which stays untinted for
        // LIVE, NONE and other values.
        binding.chipText.background = if (underMaintenance) getMaintenanceDrawable() else drawable
    }
}
