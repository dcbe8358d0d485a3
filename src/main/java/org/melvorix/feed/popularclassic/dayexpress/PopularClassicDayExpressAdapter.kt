package org.melvorix.feed.popularclassic.dayexpress

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.feed.impl.R
import org.melvorix.feed.impl.databinding.PopularDayExpressHeaderItemBinding
import org.melvorix.feed.impl.databinding.PopularDayExpressItemBinding
import org.melvorix.feed.popularclassic.dayexpress.models.DayExpressHeaderUiItem
import org.melvorix.feed.popularclassic.dayexpress.models.DayExpressUiItem
import org.melvorix.popular.impl.data.DayExpress
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The day express header ("all") and cards; a card's button sends the express to the coupon. */
class PopularClassicDayExpressAdapter(
    dependencies: DayExpressAdapterDependencies,
    onAddToCoupon: (DayExpress) -> Unit,
    onAllClick: () -> Unit,
) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<DayExpressHeaderUiItem, AdapterItem, PopularDayExpressHeaderItemBinding>(
                { inflater, parent -> PopularDayExpressHeaderItemBinding.inflate(inflater, parent, false) }
            ) {
                binding.all.setDebouncedOnClickListener { onAllClick() }
                bind { binding.title.setText(if (item.live) R.string.popular_day_express_live else R.string.popular_day_express) }
            }
        )
        delegatesManager.addDelegate(dayExpressDelegate(dependencies, onAddToCoupon))
    }
}

/** The day express card: its events and coefficient, and the button that sends it to the coupon. */
fun dayExpressDelegate(dependencies: DayExpressAdapterDependencies, onAddToCoupon: (DayExpress) -> Unit) =
    adapterDelegateViewBinding<DayExpressUiItem, AdapterItem, PopularDayExpressItemBinding>(
        { inflater, parent -> PopularDayExpressItemBinding.inflate(inflater, parent, false) }
    ) {
        binding.addToCoupon.setDebouncedOnClickListener { onAddToCoupon(item.express) }
        bind {
            val express = item.express
            binding.title.text = context.getString(R.string.popular_day_express_events, express.events.size)
            binding.coefficient.text = express.coef.toString()
            binding.events.text = express.events.joinToString("\n") {
                "${dependencies.formatStart(it.startTime)}  ${it.team1} — ${it.team2}: ${it.betName} ${it.coef}"
            }
        }
    }
