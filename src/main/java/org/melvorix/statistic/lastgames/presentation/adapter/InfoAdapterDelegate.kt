/*
 * Builds an adapter delegate for the summary row of the last-games list. Its first lambda inflates
 * LastGamesInfoItemBinding without attaching it to the parent, and its second accepts only
 * LastGamesInfoItem entries. The block passed to b writes text into the views.
 */
package org.melvorix.statistic.lastgames.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import nr3.LastGamesInfoItem
import nr3.LastGamesItem
import org.melvorix.ui_common.utils.TextViewUtils
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import wm3.LastGamesInfoItemBinding
import xj.StringResources

fun infoAdapterDelegate(): AdapterDelegate<List<LastGamesItem>> {
    return adapterDelegateViewBinding<LastGamesInfoItem, LastGamesItem, LastGamesInfoItemBinding>(
        viewBinding = { layoutInflater: LayoutInflater, parent: ViewGroup ->
            LastGamesInfoItemBinding.inflate(layoutInflater, parent, false)
        },
        on = { item: LastGamesItem, _: List<LastGamesItem>, _: Int -> item is LastGamesInfoItem },
        block = fun AdapterDelegateViewBindingViewHolder<LastGamesInfoItem, LastGamesInfoItemBinding>.() {
            bind {
                with(binding) {
                    // Wins and losses use the same string resource, each filled with its own count
                    // first and the total second. With 3 wins and 2 losses out of 5, both rows get
                    // 5 as the second argument.
                    winsTextView.text = getString(
                        StringResources.statistic_last_game_adapter_item,
                        item.wins,
                        item.total
                    )
                    TextViewUtils.bindText(descriptionItemTextView, item.description)
                    lossesTextView.text = getString(
                        StringResources.statistic_last_game_adapter_item,
                        item.losses,
                        item.total
                    )
                }
            }
        },
        layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
    )
}
