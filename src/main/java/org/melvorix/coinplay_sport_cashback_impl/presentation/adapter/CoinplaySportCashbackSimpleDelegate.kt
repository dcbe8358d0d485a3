/*
 * Builds an adapter delegate that shows each ScheduleFilterModel as an icon-and-title row and
 * passes taps on the whole row to onItemClick.
 */
package org.melvorix.coinplay_sport_cashback_impl.presentation.adapter

import androidx.core.view.isGone
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.CoinplaySportCashbackSimpleBinding
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

internal fun coinplaySportCashbackSimpleDelegate(
    onItemClick:(ScheduleFilterModel) -> Unit
) = adapterDelegateViewBinding<ScheduleFilterModel, CoinplaySportCashbackListItem, CoinplaySportCashbackSimpleBinding>(
    viewBinding = { layoutInflater, parent -> CoinplaySportCashbackSimpleBinding.inflate(layoutInflater, parent, false) },
    on = { item, _, _ -> item is ScheduleFilterModel },
) {

    // Set once per view holder, not in bind; item is read at tap time, so a recycled row reports
    // its current model, with repeat taps debounced by INTERVAL_500.
    binding.root.setDebouncedOnClickListener(Interval.INTERVAL_500) {
        onItemClick(item)
    }

    bind {
        binding.icon.setImageResource(item.iconRes)
        binding.title.text = getString(item.titleRes)
        // The subtitle is hidden on every bind for this row type.
        binding.tvSubtitle.isGone = true
    }
}
