/*
 * Builds an adapter delegate that shows a FilterItem row in the feed list, with a title and icon
 * taken from the item's resource ids, and reports taps through a callback that carries no item
 * data.
 */
package org.melvorix.swipex.impl.presentation.swipex.delegates.sport_feed

import databinding.FeedItemBinding
import models.FilterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun filterAdapterDelegate(onFilterItemClick: () -> Unit): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<FilterItem, AdapterItem, FeedItemBinding>(
        { inflater, parent ->
            FeedItemBinding.inflate(inflater, parent, false)
        }
    ) {
        // The listener is set once, when the view holder is created, so the callback gets nothing
        // from the bound item; the debounced variant suppresses rapid repeated taps.
        binding.root.setDebouncedOnClickListener {
            onFilterItemClick()
        }

        bind {
            binding.title.text = context.getText(item.titleRes)
            binding.icon.setImageResource(item.iconRes)
        }
    }
