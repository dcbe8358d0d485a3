/*
 * Builds a vertical promo section that hosts a nested RecyclerView of cards. The nested
 * PromoSimpleAdapter is created once per holder and captured by both bind paths, so
 * bindVerticalPicture always feeds the same adapter that is attached to the RecyclerView. Full
 * binds refresh both the label and the cards, while LabelChanged or PictureChanged payloads
 * refresh only their own part.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import androidx.recyclerview.widget.LinearLayoutManager
import ip2.PromoAdditionalCardItem
import ip2.PromoAdditionalVerticalItem
import mo2.PromoAdditionalVerticalBinding
import org.melvorix.promo.impl.settings.presentation.adapter.PromoSimpleAdapter
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import v5.AdapterDelegateViewBinding
import xj.DimenRes

internal class PromoAdditionalVerticalDelegateBinding(
    private val onItemClick: (PromoAdditionalCardItem) -> Unit,
) : (AdapterDelegateViewBinding<PromoAdditionalVerticalItem, PromoAdditionalVerticalBinding>) -> Unit {
    override fun invoke(adapterDelegateViewBinding: AdapterDelegateViewBinding<PromoAdditionalVerticalItem, PromoAdditionalVerticalBinding>) {
        // Card clicks in the nested list go straight to onItemClick with the
        // PromoAdditionalCardItem.
        val promoSimpleAdapter = PromoSimpleAdapter(onItemClick)
        with(adapterDelegateViewBinding.binding.recyclerView) {
            adapter = promoSimpleAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The decoration is added once, during setup; adding it in a bind callback would stack
            // another space_8 gap on every rebind.
            addItemDecoration(
                SpacingItemDecoration(
                    context.resources.getDimensionPixelSize(DimenRes.space_8),
                    orientation = LinearLayoutManager.VERTICAL,
                )
            )
        }
        adapterDelegateViewBinding.bindWithPayloads(
            // Full bind when there are no payloads
            {
                adapterDelegateViewBinding.bindVerticalLabel()
                adapterDelegateViewBinding.bindVerticalPicture(promoSimpleAdapter)
            },
        ) { payload: PromoAdditionalVerticalItem.PromoAdditionalVerticalPayload ->
            // Partial bind for each payload
            when (payload) {
                is PromoAdditionalVerticalItem.PromoAdditionalVerticalPayload.LabelChanged -> {
                    adapterDelegateViewBinding.bindVerticalLabel()
                }
                is PromoAdditionalVerticalItem.PromoAdditionalVerticalPayload.PictureChanged -> {
                    // Reuses the adapter created during setup instead of building a new one for
                    // each payload.
                    adapterDelegateViewBinding.bindVerticalPicture(promoSimpleAdapter)
                }
            }
        }
    }
}
