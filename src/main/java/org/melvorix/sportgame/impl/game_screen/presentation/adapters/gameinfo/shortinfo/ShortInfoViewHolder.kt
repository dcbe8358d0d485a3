/*
 * Draws one row comparing a statistic between two teams: a label, each team's value, and one bar
 * per team whose L value and tinted background come from the item. shortInfoDelegate sends a full
 * bind to bind() and partial updates to bindPayload(). bindPayload() redraws the same views except
 * the label. Both extensions use the holder's binding, item and context, so they run only inside
 * the delegate's bind block.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.shortinfo

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ShortInfoBinding
import drawable.DrawableUtils
import org.melvorix.ui_common.utils.tintWithAttr
import org.melvorix.ui_common.utils.tintWithColor
import resources.AttrResources
import resources.ColorRes

fun shortInfoDelegate(): AdapterDelegate<List<ShortInfoUiItem>> =
    adapterDelegateViewBinding<ShortInfoUiItem, ShortInfoUiItem, ShortInfoBinding>(
        { layoutInflater, root -> ShortInfoBinding.inflate(layoutInflater, root, false) }
    ) {
        // Several pending notifications for one row arrive as separate list entries, so flatMap
        // merges them and applies each change in order.
        bind { rawPayloads ->
            // No payloads means a full bind; otherwise every payload is a collection of changes
            if (rawPayloads.isEmpty()) {
                bind()
            } else {
                rawPayloads.flatMap { it as Collection<ShortInfoUiItem.ShortInfoChange> }.forEach { bindPayload(it) }
            }
        }
    }

fun AdapterDelegateViewBindingViewHolder<ShortInfoUiItem, ShortInfoBinding>.bind() {
    binding.name.setText(item.name)
    binding.teamOneStat.setText(item.teamOneStat)
    binding.teamTwoStat.setText(item.teamTwoStat)
    // Only one bar shows when only one team has a value. For example, justTeamOneStatExist = true
    // sets team two's bar to GONE, which frees its space. With neither flag set, both bars appear.
    if (item.justTeamOneStatExist) {
        binding.vTeamOneValueLine.visibility = View.VISIBLE
        binding.vTeamTwoValueLine.visibility = View.GONE
    } else if (item.justTeamTwoStatExist) {
        binding.vTeamOneValueLine.visibility = View.GONE
        binding.vTeamTwoValueLine.visibility = View.VISIBLE
    } else {
        binding.vTeamOneValueLine.visibility = View.VISIBLE
        binding.vTeamTwoValueLine.visibility = View.VISIBLE
    }
    (binding.vTeamOneValueLine.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        horizontalWeight = item.weightTeamOneView
    }
    (binding.vTeamTwoValueLine.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        horizontalWeight = item.weightTeamTwoView
    }
    // If getDrawable returns null, the safe call yields null and the background is cleared.
    // Otherwise team one's drawable is tinted with the theme's primaryColor attribute and team
    // two's with white_50.
    binding.vTeamOneValueLine.background = DrawableUtils
        .getDrawable(context, item.teamOneViewBackgroundId)
        ?.apply { tintWithAttr(context, AttrResources.primaryColor) }
    binding.vTeamTwoValueLine.background = DrawableUtils
        .getDrawable(context, item.teamTwoViewBackgroundId)
        ?.apply { tintWithColor(context, ColorRes.white_50) }
}

fun AdapterDelegateViewBindingViewHolder<ShortInfoUiItem, ShortInfoBinding>.bindPayload(payload: ShortInfoUiItem.ShortInfoChange) {
    when (payload) {
        is ShortInfoUiItem.ShortInfoChange.StateChanged -> {
            with(payload.shortInfoUiItem) {
                binding.teamOneStat.setText(teamOneStat)
                binding.teamTwoStat.setText(teamTwoStat)

                // Visibility is read from the holder's bound item, not from
                // payload.shortInfoUiItem, but follows the same rule as bind().
                if (item.justTeamOneStatExist) {
                    binding.vTeamOneValueLine.visibility = View.VISIBLE
                    binding.vTeamTwoValueLine.visibility = View.GONE
                } else if (item.justTeamTwoStatExist) {
                    binding.vTeamOneValueLine.visibility = View.GONE
                    binding.vTeamTwoValueLine.visibility = View.VISIBLE
                } else {
                    binding.vTeamOneValueLine.visibility = View.VISIBLE
                    binding.vTeamTwoValueLine.visibility = View.VISIBLE
                }

                (binding.vTeamOneValueLine.layoutParams as ConstraintLayout.LayoutParams).apply {
                    horizontalWeight = weightTeamOneView
                }

                (binding.vTeamTwoValueLine.layoutParams as ConstraintLayout.LayoutParams).apply {
                    horizontalWeight = weightTeamTwoView
                }

                binding.vTeamOneValueLine.background = DrawableUtils
                    .getDrawable(context, teamOneViewBackgroundId)
                    ?.apply { tintWithAttr(context, AttrResources.primaryColor) }
                binding.vTeamTwoValueLine.background = DrawableUtils
                    .getDrawable(context, teamTwoViewBackgroundId)
                    ?.apply { tintWithColor(context, ColorRes.white_50) }
            }
        }
    }
}
