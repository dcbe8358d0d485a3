/*
 * Builds the adapter delegate that inflates the arrow row and recolours its image from the model's
 * theme attribute. A full bind and a payload bind both end in bindArrow, so the tint is the only
 * thing ever refreshed. Payloads are flattened from their collections and handled by kind.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.arrow

import android.view.LayoutInflater
import binding.ArrowItemBinding
import org.melvorix.ui_common.utils.applyTintAttr
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

// Tints the arrow drawable with the color of the item's theme attribute.
internal fun bindArrow(delegate: AdapterDelegateViewBindingViewHolder<ArrowUiModel, ArrowItemBinding>, item: ArrowUiModel) {
    delegate.binding.image.drawable.applyTintAttr(delegate.itemView.context, item.imageTintAttr.value)
}

fun arrowAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ArrowUiModel, AdapterItem, ArrowItemBinding>(
        { layoutInflater, root -> ArrowItemBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is ArrowUiModel },
        block = {
            // An empty payload list means a full bind. Otherwise each entry is cast to a
            // collection of ArrowUiModel.Payload, which is the shape getChangePayload returns.
            bind { payloads ->
                if (payloads.isEmpty()) {
                    bindArrow(this, item)
                } else {
                    payloads
                        .flatMap { it as Collection<ArrowUiModel.Payload> }
                        .forEach { payload ->
                            when (payload) {
                                is ArrowUiModel.Payload.ImageTintAttr -> bindArrow(this, item)
                            }
                        }
                }
            }
        },
        layoutInflater = { LayoutInflater.from(it.context) }
    )
