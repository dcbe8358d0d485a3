/*
 * Builds a list adapter delegate that inflates a title and value row and fills it from a
 * PlayerInfoFieldUiModel.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.playerinfo

import a71.PlayerInfoFieldBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun playerInfoFieldAdapterDelegate() =
    adapterDelegateViewBinding<PlayerInfoFieldUiModel, AdapterItem, PlayerInfoFieldBinding>(
        { layoutInflater, root -> PlayerInfoFieldBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = item.title
            binding.value.text = item.value
            // The background is set on every bind, so a reused row always shows its current item's
            // drawable.
            binding.root.setBackgroundResource(item.background)
        }
    }
