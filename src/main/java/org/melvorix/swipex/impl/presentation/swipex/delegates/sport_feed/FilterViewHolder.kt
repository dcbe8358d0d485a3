package org.melvorix.swipex.impl.presentation.swipex.delegates.sport_feed

import databinding.FeedItemBinding
import models.FilterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import u5.c_2
import v5.adapterDelegateViewBinding

/**
 * The callback takes no arguments, so every filter row reports the same click whatever its
 * content.
 */
fun filterAdapterDelegate(onFilterItemClick: () -> Unit): c_2<List<AdapterItem>> =
    adapterDelegateViewBinding<FilterItem, AdapterItem, FeedItemBinding>(
        { inflater, parent ->
            FeedItemBinding.inflate(inflater, parent, false)
        }
    ) {
        // Debounced so quick repeat taps do not fire the callback twice.
        c().root.setDebouncedOnClickListener {
            onFilterItemClick()
        }

        b {
            c().title.text = e().getText(g().titleRes)
            c().icon.setImageResource(g().iconRes)
        }
    }
