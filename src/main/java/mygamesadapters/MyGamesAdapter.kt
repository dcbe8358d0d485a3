/*
 * Builds the delegate adapter of the my-games list. The constructor registers the header delegate
 * and the location delegate, the latter wired to the click listener. It then lets the game-card
 * and result-card helpers add their own delegates, each bound to its view model.
 */
package mygamesadapters

import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardViewModel
import listener.MyGamesLocationClickListener
import org.melvorix.special_event.impl.my_games.presentation.adapter.content.header.viewholder.myGamesHeaderAdapterDelegate
import org.melvorix.special_event.impl.my_games.presentation.adapter.content.location.viewholder.myGamesLocationAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardViewModel
import statisticadapter.StatisticItemDecoration

/** The my-games rows: championship titles, game and result cards, the event's places. */
class MyGamesAdapter(
    gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate,
    gameCardViewModel: GameCardViewModel,
    resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates,
    resultGameCardViewModel: ResultGameCardViewModel,
    myGamesLocationClickListener: MyGamesLocationClickListener,
) : BaseAdapter() {

    init {
        delegates.addDelegate(myGamesHeaderAdapterDelegate())
        delegates.addDelegate(myGamesLocationAdapterDelegate(myGamesLocationClickListener))
        // Both helpers register into this adapter's own delegates manager, so every row type of
        // both card families is drawn by this single adapter.
        gameCardCommonAdapterDelegate.registerDelegates(delegates, gameCardViewModel)
        resultGameCardAdapterDelegates.registerDelegates(delegates, resultGameCardViewModel)
    }
}

/**
 * The my-games list reuses the statistic list's decoration under another name. Any change to
 * StatisticItemDecoration changes this list's spacing too.
 */
typealias MyGamesItemDecoration = StatisticItemDecoration
