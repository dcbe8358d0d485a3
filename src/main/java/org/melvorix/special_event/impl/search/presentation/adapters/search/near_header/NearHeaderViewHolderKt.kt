/*
 * Adapter delegate that inflates the near-header layout for NearHeaderUiModel items; its empty
 * block binds nothing, since the item carries no data.
 */
package org.melvorix.special_event.impl.search.presentation.adapters.search.near_header

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.NearHeaderBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun nearHeaderAdapterDelegate() = adapterDelegateViewBinding<NearHeaderUiModel, AdapterItem, NearHeaderBinding>(
    { layoutInflater, parent -> NearHeaderBinding.inflate(layoutInflater, parent, false) }
) {
}
