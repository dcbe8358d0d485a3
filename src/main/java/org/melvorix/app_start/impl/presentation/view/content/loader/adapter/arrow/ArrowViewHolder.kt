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
import u5.c_2
import v5.a_2
import v5.b_2

// Tints the arrow drawable with the color of the item's theme attribute.
internal fun bindArrow(delegate: a_2<ArrowUiModel, ArrowItemBinding>, item: ArrowUiModel) {
    delegate.c().image.drawable.applyTintAttr(delegate.itemView.context, item.imageTintAttr.value)
}

fun arrowAdapterDelegate(): c_2<List<AdapterItem>> =
    b_2<ArrowUiModel, AdapterItem, ArrowItemBinding>(
        { layoutInflater, root -> ArrowItemBinding.inflate(layoutInflater, root, false) },
        { item, _, _ -> item is ArrowUiModel },
        {
            // An empty payload list means a full bind. Otherwise each entry is cast to a
            // collection of ArrowUiModel.Payload, which is the shape getChangePayload returns.
            b { payloads ->
                if (payloads.isEmpty()) {
                    bindArrow(this, g())
                } else {
                    payloads
                        .flatMap { it as Collection<ArrowUiModel.Payload> }
                        .forEach { payload ->
                            when (payload) {
                                is ArrowUiModel.Payload.ImageTintAttr -> bindArrow(this, g())
                            }
                        }
                }
            }
        },
        { LayoutInflater.from(it.context) }
    )
