/*
 * Renders the tournaments list from two delegates: content cards and the guest footer. Each card
 * button forwards the bound card to its constructor callback, while the footer buttons call theirs
 * with no argument. isFullWidthItem lets the layout widen the footer.
 */
package org.melvorix.casino.tournaments.presentation.adapters.card

import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.casino.impl.databinding.ItemCasinoTournamentCardBinding
import org.melvorix.casino.impl.databinding.ItemCasinoTournamentsFooterBinding
import org.melvorix.casino.tournaments.presentation.models.TournamentCardUIModel
import org.melvorix.casino.tournaments.presentation.models.TournamentsFooterUIModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** Tournament cards (take part / more info / results) and the guest's footer. */
class TournamentsCardAdapter(
    doOnParticipateClick: (TournamentCardUIModel.Content) -> Unit,
    doOnMoreInfoClick: (TournamentCardUIModel.Content) -> Unit,
    doOnResultClick: (TournamentCardUIModel.Content) -> Unit,
    doOnAuthClick: () -> Unit,
    doOnEntryClick: () -> Unit,
) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<TournamentCardUIModel.Content, AdapterItem, ItemCasinoTournamentCardBinding>(
                { inflater, parent -> ItemCasinoTournamentCardBinding.inflate(inflater, parent, false) }
            ) {
                // Listeners are set once per holder. item is read at click time, so a recycled
                // holder reports the card it currently shows.
                binding.btnParticipate.setOnClickListener { doOnParticipateClick(item) }
                binding.btnMoreInfo.setOnClickListener { doOnMoreInfoClick(item) }
                binding.btnResult.setOnClickListener { doOnResultClick(item) }
                bind {
                    binding.tvTitle.text = item.title
                    binding.tvPrize.text = item.prize
                    // Participate shows only for an unfinished tournament the user has not joined,
                    // and results only once it is finished, so the two never show together. More
                    // info is always shown.
                    binding.btnParticipate.isVisible = !item.participating && !item.finished
                    binding.btnResult.isVisible = item.finished
                }
            }
        )
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<TournamentsFooterUIModel, AdapterItem, ItemCasinoTournamentsFooterBinding>(
                { inflater, parent -> ItemCasinoTournamentsFooterBinding.inflate(inflater, parent, false) }
            ) {
                // The footer has no bind block because it holds only these two buttons.
                binding.btnRegistration.setOnClickListener { doOnAuthClick() }
                binding.btnLogin.setOnClickListener { doOnEntryClick() }
            }
        )
    }

    /** The footer spans both columns of the tablet grid. */
    fun isFullWidthItem(position: Int): Boolean = items?.getOrNull(position) is TournamentsFooterUIModel
}
