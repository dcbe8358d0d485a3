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
import u5.c_2
import v5.a_2
import v5.b_2
import wm3.LastGamesInfoItemBinding
import xj.StringResources

fun infoAdapterDelegate(): c_2<List<LastGamesItem>> {
    return b_2(
        { layoutInflater: LayoutInflater, parent: ViewGroup ->
            LastGamesInfoItemBinding.inflate(layoutInflater, parent, false)
        },
        { item: LastGamesItem, _: List<LastGamesItem>, _: Int -> item is LastGamesInfoItem },
        fun a_2<LastGamesInfoItem, LastGamesInfoItemBinding>.() {
            b {
                with(c()) {
                    // Wins and losses use the same string resource, each filled with its own count
                    // first and the total second. With 3 wins and 2 losses out of 5, both rows get
                    // 5 as the second argument.
                    winsTextView.text = i(
                        StringResources.statistic_last_game_adapter_item,
                        g().wins,
                        g().total
                    )
                    TextViewUtils.bindText(descriptionItemTextView, g().description)
                    lossesTextView.text = i(
                        StringResources.statistic_last_game_adapter_item,
                        g().losses,
                        g().total
                    )
                }
            }
        },
        { parent: ViewGroup -> LayoutInflater.from(parent.context) }
    )
}
