/*
 * Builds the adapter delegate that inflates the dot layout and tints its image from the model's
 * theme attribute, either on a full bind or when an ImageTintAttr payload arrives.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.dot

import ct.DotBinding
import org.melvorix.ui_common.utils.applyTintAttr
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

private fun AdapterDelegateViewBindingViewHolder<DotUiModel, DotBinding>.applyImageTint(
    item: DotUiModel
) {
    binding.dot.drawable.applyTintAttr(itemView.context, item.imageTintAttr.value)
}

fun dotAdapterDelegate(): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<DotUiModel, AdapterItem, DotBinding>(
        { inflate, parent -> DotBinding.inflate(inflate, parent, false) }
    ) {
        bindWithPayloads<DotUiModel.DotProperty>(
            bindAll = { applyImageTint(item) }
        ) { payloads ->
            payloads.forEach {
                // Only ImageTintAttr payloads are acted on; any other payload object is ignored,
                // since the when has no else branch.
                when (it) {
                    is DotUiModel.DotProperty.ImageTintAttr -> applyImageTint(item)
                }
            }
        }
    }
}
