/*
 * Configures the special event statistic tab's list by registering a delegate for each row kind on
 * the ItemsAdapter it is given, and defines the spacing decoration for that list. StatisticAdapter
 * mutates and returns the same adapter instance rather than creating a new one. The decoration
 * passes the vertical space as spacing and the horizontal margin as start padding, with zero bias.
 */
package statisticadapter

import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardViewModel
import locationlistener.StatisticLocationClickListener
import org.melvorix.special_event.impl.statistic.presentation.adapters.content.header.viewholder.statisticHeaderAdapterDelegate
import org.melvorix.special_event.impl.statistic.presentation.adapters.content.location.viewholder.statisticLocationAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.ItemsAdapter
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecorationBias
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardViewModel

/** The statistic tab's rows (section titles, rows leading to the event's parts, game and result cards) on [itemsAdapter]. */
fun StatisticAdapter(
    gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate,
    gameCardViewModel: GameCardViewModel,
    itemsAdapter: ItemsAdapter,
    resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates,
    resultGameCardViewModel: ResultGameCardViewModel,
    statisticLocationClickListener: StatisticLocationClickListener,
): ItemsAdapter = itemsAdapter.apply {
    // The header delegate takes no listener, while location rows report their clicks to
    // statisticLocationClickListener.
    delegates.addDelegate(statisticHeaderAdapterDelegate())
    delegates.addDelegate(statisticLocationAdapterDelegate(statisticLocationClickListener))
    // The game card and result card helpers register their own delegates into this same delegate
    // manager, each wired to the view model passed alongside it.
    gameCardCommonAdapterDelegate.registerDelegates(delegates, gameCardViewModel)
    resultGameCardAdapterDelegates.registerDelegates(delegates, resultGameCardViewModel)
}

/** Side margins of [horizontalMargin] and [verticalSpace] between rows. */
class StatisticItemDecoration(horizontalMargin: Int, verticalSpace: Int) :
    SpacingItemDecoration(spacing = verticalSpace, paddingStart = horizontalMargin, bias = SpacingItemDecorationBias.ZERO_BIAS)
