/*
 * Adapter delegate that inflates the header layout for SearchHeaderUiModel items and copies their
 * title and badge flag onto the large header view.
 */
package org.melvorix.special_event.impl.search.presentation.adapters.search.header

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SearchHeaderBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun searchHeaderAdapterDelegate() = adapterDelegateViewBinding<SearchHeaderUiModel, AdapterItem, SearchHeaderBinding>(
    { layoutInflater, parent -> SearchHeaderBinding.inflate(layoutInflater, parent, false) }
) {
    // Sets both values on every bind, so a recycled view keeps no stale title or badge.
    bind {
        binding.headerLarge.apply {
            setTitle(item.title)
            setLiveBadgeVisible(item.showLiveBadge)
        }
    }
}
