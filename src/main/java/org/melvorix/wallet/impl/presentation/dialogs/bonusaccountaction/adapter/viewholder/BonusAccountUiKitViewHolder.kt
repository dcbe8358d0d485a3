/*
 * Supplies a RecyclerView adapter delegate that shows a BonusAccountUiModel as a uikit row with a
 * title and an icon. The debounced click handler is attached once per created holder, while bind
 * reruns on each rebinding to set the title and icon. Games puts its own name into the navigate_to
 * text, and Slots puts the my_casino string there.
 */
package org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import dl4.DrawableRes
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.model.BonusAccountUiModel
import rq4.BonusAccountUiKitItemBinding
import xj.StringResources

fun bonusAccountUiKitAdapterDelegate(
    onItemClick: (BonusAccountUiModel) -> Unit
) = adapterDelegateViewBinding<BonusAccountUiModel, AdapterItem, BonusAccountUiKitItemBinding>(
    viewBinding = { layoutInflater, root ->
        BonusAccountUiKitItemBinding.inflate(
            layoutInflater,
            root,
            false
        )
    }
) {
    // Reads item only when tapped, so a recycled holder reports the model bound last, not the one
    // present when the holder was created.
    binding.root.setDebouncedOnClickListener { onItemClick(item) }

    bind {
        when (item) {
            is BonusAccountUiModel.Games -> {
                // The explicit cast is needed because item is a property, so the is-check above
                // does not smart-cast it.
                binding.title.setTitle(
                    itemView.context.getString(
                        StringResources.navigate_to,
                        (item as BonusAccountUiModel.Games).name
                    )
                )
                binding.icon.setImageResource(DrawableRes.ic_glyph_games)
            }

            BonusAccountUiModel.Slots -> {
                // The casino label is resolved first and passed as the format argument of
                // navigate_to.
                val slots = getString(StringResources.my_casino)
                binding.title.setTitle(
                    itemView.context.getString(
                        StringResources.navigate_to,
                        slots
                    )
                )
                binding.icon.setImageResource(DrawableRes.ic_glyph_cards)
            }
        }
    }
}
