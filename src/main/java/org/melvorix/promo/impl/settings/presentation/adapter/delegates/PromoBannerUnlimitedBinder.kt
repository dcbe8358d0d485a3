/*
 * Wires the unlimited promo banner row. Clicks on the whole banner and on store items are
 * forwarded to the constructor callbacks. A payload-driven lambda rebinds every section when no
 * payloads arrive, or only the sections the payloads name.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import databinding.PromoBannerUnlimitedBinding
import models.PromoBannerUnlimitedModel
import org.melvorix.uikit.components.promostorecollection.PromoStoreItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import v5.a_2

class PromoBannerUnlimitedBinder(
    private val onRequestBalanceClicked: () -> Unit,
    private val onItemClick: (item: PromoStoreItem) -> Unit
) : (a_2<PromoBannerUnlimitedModel, PromoBannerUnlimitedBinding>) -> Unit {

    override fun invoke(
        adapterDelegateViewBinding: a_2<PromoBannerUnlimitedModel, PromoBannerUnlimitedBinding>
    ) {

        // A click anywhere on the banner root goes through the debounced listener and calls
        // onRequestBalanceClicked.
        adapterDelegateViewBinding.c().root.setDebouncedOnClickListener {
            onRequestBalanceClicked()
        }

        // Only the clicked item is forwarded; the listener's second argument is dropped.
        adapterDelegateViewBinding.c().promoStoreCollection.setOnItemClickListener { item, _ ->
            onItemClick(item)
        }

        adapterDelegateViewBinding.b { rawPayloads ->
            if (rawPayloads.isEmpty()) {
                // An empty payload list means a full bind, so items, info and balance are all
                // bound, in that order.
                bindUnlimitedBannerItems(adapterDelegateViewBinding)
                bindUnlimitedBannerInfo(adapterDelegateViewBinding)
                bindUnlimitedBannerBalance(adapterDelegateViewBinding)
            } else {
                // Each raw payload is a collection of changes; they are applied one by one.
                rawPayloads.flatMap { it as Collection<PromoBannerUnlimitedModel.Payload> }.forEach {
                    // InfoChanged and StatusChanged share one rebind, and duplicates are not
                    // merged. For example, [[InfoChanged, BalanceChanged], [StatusChanged]]
                    // flattens to three changes and runs info, balance, then info again.
                    when (it) {
                        is PromoBannerUnlimitedModel.Payload.InfoChanged,
                        is PromoBannerUnlimitedModel.Payload.StatusChanged -> {
                            bindUnlimitedBannerInfo(adapterDelegateViewBinding)
                        }

                        is PromoBannerUnlimitedModel.Payload.BalanceChanged -> {
                            bindUnlimitedBannerBalance(adapterDelegateViewBinding)
                        }

                        is PromoBannerUnlimitedModel.Payload.ItemsChanged -> {
                            bindUnlimitedBannerItems(adapterDelegateViewBinding)
                        }
                    }
                }
            }
        }
    }
}
