/*
 * Builds a list adapter delegate that shows a bet choice with title, extra text and background,
 * and passes the choice's id and coefficient to the caller on click.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets.delegate

import databinding.ItemBetChoiceBinding
import model.BetChoiceUiModel
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.utils.setTextOrGone
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun betChoiceButtonsAdapterDelegate(
    onItemClick: (choiceId: Long, coefficient: Double) -> Unit,
) = adapterDelegateViewBinding<BetChoiceUiModel, Any, ItemBetChoiceBinding>(
    { layoutInflater, parent -> ItemBetChoiceBinding.inflate(layoutInflater, parent, false) }
) {
    // The listener is set once per holder, but the id and coefficient are read only when a click
    // fires, and rapid repeat taps are debounced.
    binding.root.setDebouncedOnClickListener(Interval.INTERVAL_500) {
        onItemClick(item.id, item.coefficient)
    }
    bindWithPayloads<BetChoiceUiModel.Payload>(
        {
            with(binding) {
                tvTitle.setTextOrGone(item.title)
                tvExtra.setTextOrGone(item.extra)
                root.background = getDrawable(item.background)
            }
        },
        { payloads ->
            payloads.forEach {
                // Only the Selected payload redraws the background; other payloads are ignored,
                // and the title and extra text are left untouched.
                if (it == BetChoiceUiModel.Payload.Selected) {
                    binding.root.background = getDrawable(item.background)
                }
            }
        }
    )
}
