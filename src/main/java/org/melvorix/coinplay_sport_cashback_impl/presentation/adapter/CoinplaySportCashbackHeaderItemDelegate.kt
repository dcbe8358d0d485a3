/*
 * Builds an adapter delegate that inflates the header layout for ScheduleUiState items and shows
 * each item's title resource.
 */
package org.melvorix.coinplay_sport_cashback_impl.presentation.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.CoinplaySportCashbackHeaderBinding

internal fun coinplaySportCashbackHeaderItemDelegate() = adapterDelegateViewBinding<ScheduleUiState, CoinplaySportCashbackListItem, CoinplaySportCashbackHeaderBinding>(
    viewBinding = { layoutInflater, parent -> CoinplaySportCashbackHeaderBinding.inflate(layoutInflater, parent, false) }
) {
    bind {
        // The title is re-resolved from its string resource on every bind.
        binding.title.text = getString(item.titleRes)
    }
}
