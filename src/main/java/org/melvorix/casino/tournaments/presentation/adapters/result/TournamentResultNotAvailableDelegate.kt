/*
 * Supplies an adapter delegate that inflates the layout for TournamentResultNotAvailable entries
 * in a mixed AdapterItem list.
 */
package org.melvorix.casino.tournaments.presentation.adapters.result

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.TournamentResultNotAvailableBinding
import models.TournamentResultNotAvailable
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun tournamentResultNotAvailableDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<TournamentResultNotAvailable, AdapterItem, TournamentResultNotAvailableBinding> (
        { layoutInflater, parent -> TournamentResultNotAvailableBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is TournamentResultNotAvailable }
    ) {}
