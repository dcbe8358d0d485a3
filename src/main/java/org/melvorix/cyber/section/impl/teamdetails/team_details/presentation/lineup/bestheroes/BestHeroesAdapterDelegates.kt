/*
 * Defines the best heroes rows shown under a selected player and their two adapter delegates: one
 * draws the title row and the other a hero's name. Both items carry the player's id, so equal
 * titles or hero names under two players stay different items.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.bestheroes

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.cyber.section.impl.databinding.CybergamesHeaderItemBinding
import org.melvorix.cyber.section.impl.databinding.CybergamesTeamDetailsBestHeroItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The title over a selected player's best heroes. */
data class BestHeroesHeaderItem(val playerId: Long, val title: String) : AdapterItem

/** One of a selected player's best heroes. */
data class BestHeroItem(val playerId: Long, val name: String) : AdapterItem

fun bestHeroesHeaderAdapterDelegate() =
    adapterDelegateViewBinding<BestHeroesHeaderItem, AdapterItem, CybergamesHeaderItemBinding>(
        { inflater, parent -> CybergamesHeaderItemBinding.inflate(inflater, parent, false) }
    ) {
        // Only the text is bound; these rows have no click handling.
        bind { binding.title.text = item.title }
    }

fun bestHeroAdapterDelegate() =
    adapterDelegateViewBinding<BestHeroItem, AdapterItem, CybergamesTeamDetailsBestHeroItemBinding>(
        { inflater, parent -> CybergamesTeamDetailsBestHeroItemBinding.inflate(inflater, parent, false) }
    ) {
        bind { binding.heroName.text = item.name }
    }
