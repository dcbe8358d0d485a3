/*
 * Lists the draw as one header row followed by one row per match, each row with three toggle
 * buttons. A tap does not change the row itself: it sends the match index and the new outcome set
 * to the callback, and the row changes only when a fresh list arrives through update.
 */
package org.melvorix.toto_jackpot.impl.presentation.adapters

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ItemTotoMatchBinding
import org.melvorix.toto_bet.toto.presentation.adapter.delegate.headerAdapterDelegate
import org.melvorix.toto_bet.toto.presentation.model.TotoItemUiModel
import org.melvorix.toto_jackpot.impl.domain.model.TotoJackpotOutcomes

/** The draw: its header, then one row per match whose outcome buttons pick or drop an outcome. */
class TotoJackpotAdapter(
    onOutcomesChanged: (Int, Set<TotoJackpotOutcomes>) -> Unit,
) : ListDelegationAdapter<List<TotoItemUiModel>>(headerAdapterDelegate(), matchAdapterDelegate(onOutcomesChanged)) {

    /**
     * Replaces the whole list and redraws every row, because there is no diffing.
     */
    fun update(items: List<TotoItemUiModel>) {
        this.items = items
        notifyDataSetChanged()
    }
}

private fun matchAdapterDelegate(onOutcomesChanged: (Int, Set<TotoJackpotOutcomes>) -> Unit) =
    adapterDelegateViewBinding<TotoMatchUiModel, TotoItemUiModel, ItemTotoMatchBinding>(
        { inflater, parent -> ItemTotoMatchBinding.inflate(inflater, parent, false) }
    ) {
        // Each outcome is paired with its button, so the same map both labels the buttons and sets
        // their checked state.
        val buttons = mapOf(
            TotoJackpotOutcomes.ONE to binding.btnOne,
            TotoJackpotOutcomes.DRAW to binding.btnDraw,
            TotoJackpotOutcomes.TWO to binding.btnTwo,
        )
        buttons.forEach { (outcome, button) ->
            button.text = outcome.value
            button.setOnClickListener {
                // Toggles one outcome against the row's current picks. With {ONE} picked, tapping
                // DRAW sends {ONE, DRAW}, and tapping ONE sends the empty set.
                val picked = if (outcome in item.outcomes) item.outcomes - outcome else item.outcomes + outcome
                onOutcomesChanged(item.index, picked)
            }
        }
        bind {
            binding.tvNumber.text = item.number.toString()
            binding.tvTeams.text = item.teams
            binding.tvStart.text = item.start
            // The checked state comes only from the model, so a tapped button matches the picks
            // again once the updated list is bound.
            buttons.forEach { (outcome, button) -> button.isChecked = outcome in item.outcomes }
        }
    }
