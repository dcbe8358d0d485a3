/*
 * Shows a CS ranking list: one delegate turns each CybergamesRankingUiModel into a row with place,
 * team name and points, and reports taps through onItemClick.
 */
package org.melvorix.cyber.section.impl.leaderboard.presentation.ranking

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.io.Serializable
import org.melvorix.cyber.section.impl.databinding.CybergamesRankingItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** A team's ranking row: place, name, points; and the events it played and won, which its results show. */
data class CybergamesRankingUiModel(
    val place: Int,
    val teamId: Long,
    val teamName: String,
    val points: Int,
    val events: Int,
    val wins: Int,
) : AdapterItem, Serializable

class LeaderBoardCSRankingAdapter(onItemClick: (CybergamesRankingUiModel) -> Unit) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<CybergamesRankingUiModel, AdapterItem, CybergamesRankingItemBinding>(
                { inflater, parent -> CybergamesRankingItemBinding.inflate(inflater, parent, false) }
            ) {
                // Set once per view holder but reads item at tap time, so it reports whichever
                // model is bound then.
                binding.root.setOnClickListener { onItemClick(item) }
                // Numbers are shown with plain toString, with no formatting or localisation.
                bind {
                    binding.place.text = item.place.toString()
                    binding.teamName.text = item.teamName
                    binding.points.text = item.points.toString()
                }
            }
        )
    }
}
