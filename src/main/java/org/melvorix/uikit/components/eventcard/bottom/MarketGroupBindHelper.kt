/*
 * Lazily creates and caches the child views of an EventCardBottomMarketMultiline: headers,
 * expandable headers, market coefficients, blocked markers and one show-more button. Each view is
 * keyed by group or view index and added to the parent the first time it is requested. The require
 * methods create a view on a miss, while the find methods only look up and return null. Click
 * handlers are attached once at creation and read the listener fields at click time, so listeners
 * set later still take effect.
 */
package org.melvorix.uikit.components.eventcard.bottom

import adapters.AdapterIsForViewType
import android.view.View
import org.melvorix.uikit.components.market.view.MarketBlocked
import org.melvorix.uikit.components.market.view.MarketCoefficient
import org.melvorix.uikit.components.market.view.MarketShowMoreButton
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebounceOnClickListener
import org.melvorix.uikit.utils.debounce.setDebounceOnLongClickListener

internal class MarketGroupBindHelper(val parent: EventCardBottomMarketMultiline) {

    /**
     * These maps hold every view created so far; nothing here removes entries or detaches views
     * from the parent.
     */
    val headers = mutableMapOf<Int, EventCardBottomHeader>()
    val expandableHeaders = mutableMapOf<Int, EventCardBottomHeaderExpandable>()
    /**
     * Each group's coefficients are kept in creation order, and list position is what the find and
     * require lookups treat as viewIndex.
     */
    val marketCoefficients = mutableMapOf<Int, MutableList<MarketCoefficient>>()
    val blockedViews = mutableMapOf<Int, MarketBlocked>()

    private var showMoreButton: MarketShowMoreButton? = null

    private var clickListener: ((Int, Int) -> Unit)? = null
    private var longClickListener: ((Int, Int) -> Unit)? = null
    private var showMoreListener: (() -> Unit)? = null
    /**
     * Called with the expandable header that was clicked, its group index and its expanded state
     * at the moment of the click.
     */
    private var marketListener: AdapterIsForViewType<View, Int, Boolean, Unit>? = null

    fun setMarketListener(listener: AdapterIsForViewType<View, Int, Boolean, Unit>) {
        marketListener = listener
    }

    fun setClickListeners(clickListener: (Int, Int) -> Unit, longClickListener: (Int, Int) -> Unit) {
        this.clickListener = clickListener
        this.longClickListener = longClickListener
    }

    fun setShowMoreListener(listener: () -> Unit) {
        showMoreListener = listener
    }

    fun requireMarketBlocked(viewIndex: Int): MarketBlocked = getOrCreateMarketBlocked(
        viewIndex = viewIndex,
    )

    fun requireExpandableHeader(viewGroupIndex: Int): EventCardBottomHeaderExpandable = getOrCreateExpandableHeader(
        viewGroupIndex = viewGroupIndex,
    )

    fun requireMarketCoefficient(groupIndex: Int, viewIndex: Int): MarketCoefficient = getOrCreateMarketCoefficient(
        groupIndex = groupIndex,
        viewIndex = viewIndex,
    )

    fun requireHeader(groupIndex: Int): EventCardBottomHeader = getOrCreateHeader(
        viewGroupIndex = groupIndex,
    )

    fun findMarketBlocked(viewIndex: Int): MarketBlocked? {
        return blockedViews[viewIndex]
    }

    fun findExpandableHeader(groupIndex: Int): EventCardBottomHeaderExpandable? {
        return expandableHeaders[groupIndex]
    }

    fun findMarketCoefficient(groupIndex: Int, viewIndex: Int): MarketCoefficient? {
        // getOrNull turns an unknown group or an out-of-range index into null instead of throwing.
        return marketCoefficients[groupIndex]?.getOrNull(viewIndex)
    }

    fun findHeader(groupIndex: Int): EventCardBottomHeader? {
        return headers[groupIndex]
    }

    private fun getOrCreateHeader(
        viewGroupIndex: Int,
    ): EventCardBottomHeader {
        var header = headers[viewGroupIndex]
        if (header == null) {
            header = EventCardBottomHeader(parent.context)
            headers[viewGroupIndex] = header
            parent.addView(header)
        }
        return header
    }

    private fun getOrCreateExpandableHeader(
        viewGroupIndex: Int,
    ): EventCardBottomHeaderExpandable {
        var expandableHeader = expandableHeaders[viewGroupIndex]
        if (expandableHeader == null) {
            expandableHeader = EventCardBottomHeaderExpandable(parent.context)
            expandableHeaders[viewGroupIndex] = expandableHeader
            // The group index is captured at creation, while isExpanded is read on each debounced
            // click.
            expandableHeader.setDebounceOnClickListener(Interval.INTERVAL_500) { _ ->
                marketListener?.invoke(
                    expandableHeader,
                    viewGroupIndex,
                    expandableHeader.isExpanded(),
                )
            }

            // addView appends, so the children's order in the parent follows request order, not
            // index order.
            parent.addView(expandableHeader)
        }

        return expandableHeader
    }

    private fun getOrCreateMarketBlocked(
        viewIndex: Int,
    ): MarketBlocked {

        var marketBlocked = blockedViews[viewIndex]
        if (marketBlocked == null) {
            marketBlocked = MarketBlocked(parent.context)
            blockedViews[viewIndex] = marketBlocked
            parent.addView(marketBlocked)
        }
        return marketBlocked
    }

    private fun getOrCreateMarketCoefficient(
        groupIndex: Int,
        viewIndex: Int,
    ): MarketCoefficient {
        // A group seen for the first time gets a fresh list, and that list is stored back below
        // even when only the first coefficient is created.
        var list = marketCoefficients[groupIndex]
        if (list == null) {
            list = mutableListOf()
        }

        val marketCoefficient = createMarketCoefficient(groupIndex, viewIndex, list)

        marketCoefficients[groupIndex] = list
        return marketCoefficient
    }

    private fun createMarketCoefficient(
        groupIndex: Int,
        viewIndex: Int,
        cachedGroup: MutableList<MarketCoefficient>,
    ): MarketCoefficient {
        // Indexes within a group must be requested in order 0, 1, 2 and so on. For example, with
        // two cached views, asking for 5 appends a new view at position 2 whose clicks report 5,
        // and asking for 5 again misses once more and creates yet another view.
        var marketCoefficient = cachedGroup.getOrNull(viewIndex)
        if (marketCoefficient == null) {
            marketCoefficient = MarketCoefficient(parent.context)
            // Gives each coefficient its own generated id, alongside a shared tag.
            marketCoefficient.id = View.generateViewId()
            marketCoefficient.tag = "marketCoefficient"
            // Starts hidden, so the caller must make it visible once it has been bound.
            marketCoefficient.visibility = View.GONE
            marketCoefficient.setDebounceOnClickListener(Interval.INTERVAL_500) {
                clickListener?.invoke(groupIndex, viewIndex)
            }
            marketCoefficient.setDebounceOnLongClickListener(Interval.INTERVAL_500) { _ ->
                longClickListener?.invoke(groupIndex, viewIndex)
                // The lambda returns true, the value a long-click listener uses to mark the event
                // as handled.
                true
            }
            cachedGroup.add(marketCoefficient)
            parent.addView(marketCoefficient)
        }

        return marketCoefficient
    }


    /**
     * There is one show-more button for the whole parent. It is created hidden on the first call
     * and added after whatever children already exist.
     */
    fun getShowMoreButton(): MarketShowMoreButton {
        var showMoreButton = showMoreButton
        if (showMoreButton == null) {
            showMoreButton = MarketShowMoreButton(parent.context)
            showMoreButton.visibility = View.GONE
            showMoreButton.setDebounceOnClickListener(Interval.INTERVAL_500) {
                showMoreListener?.invoke()
            }
            parent.addView(showMoreButton)
            this.showMoreButton = showMoreButton
        }
        return showMoreButton
    }

    /**
     * Exposes the map's live values view rather than a copy. Groups that were never requested are
     * absent.
     */
    val allMarketGroups: Collection<List<MarketCoefficient>>
        get() = marketCoefficients.values

}
