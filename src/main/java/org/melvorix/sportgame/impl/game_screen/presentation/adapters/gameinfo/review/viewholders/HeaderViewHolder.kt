/*
 * Shows a review header row in a delegate-driven list: the delegate claims only
 * ReviewItems.HeaderItem entries, inflates HeaderBinding and puts the item's text on it.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.review.viewholders

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.HeaderBinding
import models.ReviewItems
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun headerAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ReviewItems.HeaderItem, AdapterItem, HeaderBinding>(
        { layoutInflater, parent -> HeaderBinding.inflate(layoutInflater, parent, false) }
    ) {
        bind {
            // Every bind overwrites the text, so a recycled row never keeps the previous header's
            // text.
            binding.text.setText(item.text)
        }
    }
