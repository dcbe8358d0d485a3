/*
 * Builds an adapter delegate that inflates a PromoBannerCardBinding for each PromoBannerCardItem,
 * wires its clicks to the two factory callbacks and refreshes it in bind. A bind with no payloads
 * runs all three DownloadVideoBackgroundEvent updates, while a bind with payloads runs only the
 * ones those payloads name.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import databinding.PromoBannerCardBinding
import models.PromoBannerCardItem
import org.melvorix.uikit.components.promostorecollection.PromoStoreItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.ui_common.utils.adapterDelegateViewBinding

fun promoBannerCardAdapterDelegate(
    onRequestBalanceClicked: () -> Unit,
    onItemClick: (PromoStoreItem) -> Unit,
) = adapterDelegateViewBinding<
    PromoBannerCardItem,
    PromoBannerCardBinding,
    >(
    viewBinding = { layoutInflater, root ->
        PromoBannerCardBinding.inflate(layoutInflater, root, false)
    }
) {
    // Listeners are set here, outside bind, so each holder attaches them once instead of on every
    // rebind.
    with(binding) {
        root.setDebouncedOnClickListener {
            onRequestBalanceClicked()
        }
        promoStoreCollection.setOnItemClickListener { item, _ ->
            onItemClick(item)
        }
    }
    bind { rawPayloads ->
        // No payloads means a full bind; otherwise only the changed parts are updated
        if (rawPayloads.isEmpty()) {
            DownloadVideoBackgroundEvent.updateImage(this)
            DownloadVideoBackgroundEvent.updateBalanceAndTitle(this)
            DownloadVideoBackgroundEvent.updateStatus(this)
        } else {
            // Each payload entry is cast to a collection of PromoBannerCardPayload and flattened,
            // so an entry of another type makes the cast fail. Balance and title share one update,
            // so a change to both runs it twice.
            rawPayloads.flatMap {
                (it as Collection<PromoBannerCardItem.PromoBannerCardPayload>)
            }.forEach { payload ->
                when(payload) {
                    is PromoBannerCardItem.PromoBannerCardPayload.PromoBannerCardPayloadBalance,
                    is PromoBannerCardItem.PromoBannerCardPayload.PromoBannerCardPayloadTitle -> {
                        DownloadVideoBackgroundEvent.updateBalanceAndTitle(this)
                    }
                    is PromoBannerCardItem.PromoBannerCardPayload.PromoBannerCardPayloadStatus -> {
                        DownloadVideoBackgroundEvent.updateStatus(this)
                    }
                    is PromoBannerCardItem.PromoBannerCardPayload.PromoBannerCardPayloadImage -> {
                        DownloadVideoBackgroundEvent.updateImage(this)
                    }
                }
            }
        }
    }
}
