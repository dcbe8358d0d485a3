package org.melvorix.swipex.impl.presentation.swipex.delegates.sport_feed

import androidx.core.view.isVisible
import attrs.AttrRes
import databinding.FeedItemBinding
import models.SportItem
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import u5.c_2
import v5.adapterDelegateViewBinding

fun sportAdapterDelegate(onSportItemClick: (Long, Long) -> Unit): c_2<List<AdapterItem>> =
    adapterDelegateViewBinding<SportItem, AdapterItem, FeedItemBinding>(
        { inflater, parent ->
            FeedItemBinding.inflate(inflater, parent, false)
        }
    ) {
        c().root.setDebouncedOnClickListener {
            // Ids are read when the click happens, so they follow whatever item is bound at that
            // time.
            onSportItemClick(g().sportId, g().champId)
        }
        // Payload binds refresh only the badge; icon or title changes need a full bind.
        bindWithPayloads(
            {
                with(GlideUtils) {
                    c().icon.load(g().imageUrl, true, AttrRes.uikitSecondary)
                }
                c().title.text = g().title
                c().badge.isVisible = g().badgeVisible
            },
            { payloads: List<SportItem.Payload> ->
                payloads.forEach { payload ->
                    when (payload) {
                        is SportItem.Payload.BadgeChanged -> {
                            // Reads the current flag, not payload data, so duplicate BadgeChanged
                            // payloads are harmless.
                            c().badge.isVisible = g().badgeVisible
                        }
                    }
                }
            }
        )

    }
