/*
 * Supplies an adapter delegate that shows TournamentResultBannerAndNotAvailable entries from a
 * mixed AdapterItem list. The adapter runs the type check for each position, inflates this binding
 * only for matches, and runs bind on every new or reused holder.
 */
package org.melvorix.casino.tournaments.presentation.adapters.result

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.TournamentResultBannerAndNotAvailableBinding
import models.TournamentResultBannerAndNotAvailable
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun tournamentResultBannerAndNotAvailableDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<TournamentResultBannerAndNotAvailable, AdapterItem, TournamentResultBannerAndNotAvailableBinding> (
        { layoutInflater, parent -> TournamentResultBannerAndNotAvailableBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is TournamentResultBannerAndNotAvailable }
    ) {
        bind {
            binding.ivIcon.setImageResource(item.icon)
            binding.tvTitle.setText(item.title)
            binding.tvSubtitle.text = item.subtitle()
        }
    }
