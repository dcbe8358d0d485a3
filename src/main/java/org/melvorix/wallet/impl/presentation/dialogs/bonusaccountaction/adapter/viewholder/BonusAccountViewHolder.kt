/*
 * Supplies the adapter delegate for the non-uikit bonus account row. Clicks and binding work as in
 * the uikit delegate, but the title is written straight into the text property instead of through
 * setTitle.
 */
package org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import dl4.DrawableRes
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.wallet.impl.presentation.dialogs.bonusaccountaction.adapter.model.BonusAccountUiModel
import rq4.BonusAccountItemBinding
import xj.StringResources

fun bonusAccountAdapterDelegate(
    onItemClick: (BonusAccountUiModel) -> Unit
) = adapterDelegateViewBinding<BonusAccountUiModel, AdapterItem, BonusAccountItemBinding>(
    viewBinding = { layoutInflater, root -> BonusAccountItemBinding.inflate(layoutInflater, root, false) }
) {
    // The listener reads item at tap time, so after rebinding it passes the current model to
    // onItemClick.
    binding.root.setDebouncedOnClickListener { onItemClick(item) }

    bind {
        when (item) {
            is BonusAccountUiModel.Games -> {
                // The cast is explicit because item is a property and is not smart-cast by the
                // is-check above.
                binding.title.text = itemView.context.getString(
                    StringResources.navigate_to,
                    (item as BonusAccountUiModel.Games).name
                )
                binding.icon.setImageResource(DrawableRes.ic_glyph_games)
            }

            BonusAccountUiModel.Slots -> {
                // The label is resolved on its own and then inserted as the argument of the
                // navigate_to format string.
                val slots = getString(StringResources.my_casino)
                binding.title.text = itemView.context.getString(
                    StringResources.navigate_to,
                    slots
                )
                binding.icon.setImageResource(DrawableRes.ic_glyph_cards)
            }
        }
    }
}
