/*
 * Builds the list delegate for bet choice buttons: it inflates the button, sends debounced taps
 * with the bound item's betId and param, and binds title, extra text and background. When a
 * BackgroundChanged payload arrives, it redraws only the background.
 */
@file:JvmName("BetChoiceButtonsAdapterDelegateKt")

package org.melvorix.sportgame.impl.betting.presentation.markets.adapter.viewholders.adapters

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.BetChoiceButtonBinding
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.utils.setUiText
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.onDebouncedClick

fun betChoiceButtonsAdapterDelegate(
    onItemClick: (betId: Long, param: Double) -> Unit,
) = adapterDelegateViewBinding<BetChoiceButtonUiModel, BetChoiceButtonUiModel, BetChoiceButtonBinding>(
    { layoutInflater, parent -> BetChoiceButtonBinding.inflate(layoutInflater, parent, false) },
) {
    // The listener is set once when the holder is created, but it reads item at tap time, so it
    // always reports the model bound at that moment.
    binding.root.onDebouncedClick(Interval.INTERVAL_500) { onItemClick(item.betId, item.param) }
    // The first block does a full bind of all three views. The second block handles payloads and
    // applies only the changes each one names.
    bindWithPayloads<BetChoiceButtonUiModel.Payload>(
        {
            with(binding) {
                tvTitle.setUiText(item.title)
                tvExtra.setUiText(item.extra)
                root.background = getDrawable(item.backgroundResId)
            }
        },
    ) { payloads ->
        payloads.forEach { payload ->
            when (payload) {
                // Only the drawable is swapped, so the title and extra texts are not set again.
                BetChoiceButtonUiModel.Payload.BackgroundChanged -> {
                    binding.root.background = getDrawable(item.backgroundResId)
                }
            }
        }
    }
}
