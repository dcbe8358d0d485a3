/*
 * Wires up a horizontal promo card row. The click listener is set in the setup block, not in the
 * bind callbacks, so it is attached once per holder rather than on every bind. bindWithPayloads
 * then refreshes the view. A full bind runs both the label and picture helpers. A payload update
 * runs only the helper that matches LabelChanged or PictureChanged, so a label change does not
 * reload the picture.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import ip2.PromoAdditionalHorizontalItem
import mo2.PromoAdditionalHorizontalBinding
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.uikit.components.promoadditionalcardcollection.PromoAdditionalItemModel
import v5.AdapterDelegateViewBinding

internal class PromoAdditionalHorizontalDelegateBinding(
    private val onItemClick: (PromoAdditionalItemModel) -> Unit,
) : (AdapterDelegateViewBinding<PromoAdditionalHorizontalItem, PromoAdditionalHorizontalBinding>) -> Unit {
    override fun invoke(adapterDelegateViewBinding: AdapterDelegateViewBinding<PromoAdditionalHorizontalItem, PromoAdditionalHorizontalBinding>) {
        // Only the clicked card model is passed upward; the listener's second argument is dropped.
        adapterDelegateViewBinding.binding.cardCollection.setOnItemClickListener { item, _ ->
            onItemClick(item)
        }
        adapterDelegateViewBinding.bindWithPayloads(
            // Full bind when there are no payloads
            {
                adapterDelegateViewBinding.bindHorizontalLabel()
                adapterDelegateViewBinding.bindHorizontalPicture()
            },
        ) { payload: PromoAdditionalHorizontalItem.PromoAdditionalHorizontalPayload ->
            // Partial bind for each payload
            when (payload) {
                is PromoAdditionalHorizontalItem.PromoAdditionalHorizontalPayload.LabelChanged -> {
                    adapterDelegateViewBinding.bindHorizontalLabel()
                }
                is PromoAdditionalHorizontalItem.PromoAdditionalHorizontalPayload.PictureChanged -> {
                    adapterDelegateViewBinding.bindHorizontalPicture()
                }
            }
        }
    }
}
