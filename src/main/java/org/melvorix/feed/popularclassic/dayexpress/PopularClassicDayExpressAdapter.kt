/*
 * Two delegates make up the day express list. One is a header whose title depends on live and
 * whose "all" button calls onAllClick. The other is the card built by dayExpressDelegate, a
 * top-level function that other adapters can also add. The card's top view folds its events block
 * in and out. Each bind rebuilds the event rows and resets the card to unfolded, so a fold is not
 * kept when a holder is rebound.
 */
package org.melvorix.feed.popularclassic.dayexpress

import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.feature.dayexpress.impl.presentation.view.ExpressCardMiddleView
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
                // Set once per holder; the callback takes no item, so every header calls the same
                // one.
                binding.all.setDebouncedOnClickListener { onAllClick() }
                bind { binding.title.setText(if (item.live) R.string.popular_day_express_live else R.string.popular_day_express) }
            }
        )
        delegatesManager.addDelegate(dayExpressDelegate(dependencies, onAddToCoupon))
    }
}

/**
 * The day express card on the first-commit express card views: the header (title, events count,
 * sport icons, coefficient; a tap folds or unfolds the events), a row per event and the total with
 * the button that sends the express to the coupon.
 */
fun dayExpressDelegate(dependencies: DayExpressAdapterDependencies, onAddToCoupon: (DayExpress) -> Unit) =
    adapterDelegateViewBinding<DayExpressUiItem, AdapterItem, PopularDayExpressItemBinding>(
        { inflater, parent -> PopularDayExpressItemBinding.inflate(inflater, parent, false) }
    ) {
        // Reads item at tap time, so the express bound at that moment is sent.
        binding.bottom.setOnAddToCouponClickListener { onAddToCoupon(item.express) }
        // binding.top.expanded is read after setExpandedShape, so the events block follows
        // whatever state the view reports once it has flipped.
        binding.top.setOnClickListener {
            binding.top.setExpandedShape(!binding.top.expanded)
            binding.events.isVisible = binding.top.expanded
        }
        bind {
            val express = item.express
            binding.top.setTitle(context.getString(if (express.live) R.string.popular_day_express_live else R.string.popular_day_express))
            binding.top.setEventsCount(context.getString(R.string.popular_day_express_events, express.events.size))
            binding.top.setEventsIcons(express.events.map { it.sportId })
            binding.top.setCoefficient(express.coef.toString())
            // Every bind starts unfolded, whatever this holder showed before.
            binding.top.setExpandedShape(true)
            binding.events.isVisible = true
            // Removes the rows left by the previous bind, then adds one new ExpressCardMiddleView
            // per event; row views are built anew on each bind.
            binding.events.removeAllViews()
            express.events.forEach { event ->
                binding.events.addView(ExpressCardMiddleView(context).apply {
                    setSportIcon(event.sportId)
                    setChampName(event.champName)
                    setMatchName("${event.team1} — ${event.team2}")
                    // startTime goes through formatStart, which multiplies it by 1000, so it is
                    // taken as seconds since the epoch.
                    setScoreInfo(dependencies.formatStart(event.startTime))
                    setEventName(event.betName)
                    setCoefficient(event.coef.toString())
                })
            }
            binding.bottom.setTitle(context.getString(R.string.express_card_total))
            // The total shows the express's coef, the same value as the header.
            binding.bottom.setCoefficient(express.coef.toString())
        }
    }
