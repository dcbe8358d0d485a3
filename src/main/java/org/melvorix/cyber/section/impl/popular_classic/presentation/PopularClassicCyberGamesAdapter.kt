/*
 * Builds the esports tab list from three kinds of rows. The header and discipline delegates are
 * added here, and the shared game card delegates are registered last on the same delegates manager
 * with the given card click listener. Header taps go to itemClickListener with the header item,
 * and discipline taps go to onDisciplineClick.
 */
package org.melvorix.cyber.section.impl.popular_classic.presentation

import android.graphics.Typeface
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import gamecard.GameCardClickListener
import gamecard.GameCardCommonAdapterDelegates
import listeners.ItemClickListener
import org.melvorix.cyber.section.impl.databinding.PopularClassicCyberDisciplineItemBinding
import org.melvorix.cyber.section.impl.databinding.PopularClassicCyberDisciplinesHeaderBinding
import org.melvorix.cyber.section.impl.popular_classic.presentation.model.CyberDisciplineUiModel
import org.melvorix.cyber.section.impl.popular_classic.presentation.model.CyberDisciplinesHeaderUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** The esports tab's rows: the disciplines' title ([itemClickListener]), each discipline and the game cards. */
class PopularClassicCyberGamesAdapter(
    itemClickListener: ItemClickListener,
    gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates,
    gameCardClickListener: GameCardClickListener,
    onDisciplineClick: (CyberDisciplineUiModel) -> Unit,
) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<CyberDisciplinesHeaderUiModel, AdapterItem, PopularClassicCyberDisciplinesHeaderBinding>(
                { inflater, parent -> PopularClassicCyberDisciplinesHeaderBinding.inflate(inflater, parent, false) }
            ) {
                // The header has no bind block: it shows only its layout, and the tap passes the
                // header item itself.
                binding.root.setOnClickListener { itemClickListener.onItemClick(item) }
            }
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<CyberDisciplineUiModel, AdapterItem, PopularClassicCyberDisciplineItemBinding>(
                { inflater, parent -> PopularClassicCyberDisciplineItemBinding.inflate(inflater, parent, false) }
            ) {
                binding.root.setOnClickListener { onDisciplineClick(item) }
                bind {
                    // binding.root is the text view itself, holding the discipline name.
                    binding.root.text = item.name
                    // Both branches set the typeface, so a recycled view never keeps the bold of a
                    // previously selected discipline.
                    binding.root.setTypeface(null, if (item.selected) Typeface.BOLD else Typeface.NORMAL)
                }
            }
        )
        // Cards share this adapter's delegates manager, so game cards and discipline rows can mix
        // in one list.
        gameCardCommonAdapterDelegates.registerDelegates(delegatesManager, gameCardClickListener)
    }
}
