/*
 * Supplies an adapter delegate for TournamentResultBanner entries in a mixed AdapterItem list; the
 * type check decides which positions it handles, and bind refills the views each time a holder is
 * reused.
 */
package org.melvorix.casino.tournaments.presentation.adapters.result

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.TournamentResultBannerBinding
import models.TournamentResultBanner
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun tournamentResultBannerDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<TournamentResultBanner, AdapterItem, TournamentResultBannerBinding> (
        { layoutInflater, parent -> TournamentResultBannerBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is TournamentResultBanner }
    ) {
        bind {
            binding.ivIcon.setImageResource(item.icon)
            binding.tvTitle.setText(item.title)
            // subtitle() is called on every bind, so the text always matches the item currently
            // bound.
            binding.tvSubtitle.text = item.subtitle()
        }
    }
