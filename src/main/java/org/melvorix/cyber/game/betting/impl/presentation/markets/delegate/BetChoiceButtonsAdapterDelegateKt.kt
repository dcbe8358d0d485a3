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
import v5.adapterDelegateViewBinding

fun betChoiceButtonsAdapterDelegate(
    onItemClick: (choiceId: Long, coefficient: Double) -> Unit,
) = adapterDelegateViewBinding<BetChoiceUiModel, ItemBetChoiceBinding>(
    { layoutInflater, parent -> ItemBetChoiceBinding.inflate(layoutInflater, parent, false) }
) {
    // The listener is set once per holder, but the id and coefficient are read only when a click
    // fires, and rapid repeat taps are debounced.
    c().root.setDebouncedOnClickListener(Interval.INTERVAL_500) {
        onItemClick(g().id, g().coefficient)
    }
    bindWithPayloads<BetChoiceUiModel.Payload>(
        {
            with(c()) {
                tvTitle.setTextOrGone(g().title)
                tvExtra.setTextOrGone(g().extra)
                root.background = f(g().background)
            }
        },
        { payloads ->
            payloads.forEach {
                // Only the Selected payload redraws the background; other payloads are ignored,
                // and the title and extra text are left untouched.
                if (it == BetChoiceUiModel.Payload.Selected) {
                    c().root.background = f(g().background)
                }
            }
        }
    )
}
