/*
 * Builds an adapter delegate that shows a SportItem row with a remotely loaded icon, a title and a
 * badge, and reports taps as the item's sport and champ ids. A full bind sets every view. The
 * payload branch only touches the badge for BadgeChanged, so a badge-only update does not reload
 * the icon.
 */
package org.melvorix.swipex.impl.presentation.swipex.delegates.sport_feed

import androidx.core.view.isVisible
import attrs.AttrRes
import databinding.FeedItemBinding
import models.SportItem
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun sportAdapterDelegate(onSportItemClick: (Long, Long) -> Unit): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<SportItem, AdapterItem, FeedItemBinding>(
        { inflater, parent ->
            FeedItemBinding.inflate(inflater, parent, false)
        }
    ) {
        // Item is read when the tap happens, so the ids come from whichever SportItem the recycled
        // holder is bound to at that moment, not the one it was created for.
        binding.root.setDebouncedOnClickListener {
            onSportItemClick(item.sportId, item.champId)
        }
        bindWithPayloads(
            {
                with(GlideUtils) {
                    // The icon is loaded again from imageUrl on every full bind, and the flag and
                    // attribute are passed to load unchanged.
                    binding.icon.load(item.imageUrl, true, AttrRes.uikitSecondary)
                }
                binding.title.text = item.title
                binding.badge.isVisible = item.badgeVisible
            },
            { payloads: List<SportItem.Payload> ->
                payloads.forEach { payload ->
                    when (payload) {
                        is SportItem.Payload.BadgeChanged -> {
                            // The payload's own fields are not read; visibility comes from the
                            // currently bound item, so it must already hold the new badgeVisible
                            // value.
                            binding.badge.isVisible = item.badgeVisible
                        }
                    }
                }
            }
        )

    }
