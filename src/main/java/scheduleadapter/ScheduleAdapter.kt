package scheduleadapter

import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardViewModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.empty_games.scheduleEmptyGamesAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.createEventScheduleHeaderAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardViewModel

/** A day of the schedule: start-time headers, game and result cards, or the "no games" row. */
class ScheduleAdapter(
    gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate,
    gameCardViewModel: GameCardViewModel,
    resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates,
    resultGameCardViewModel: ResultGameCardViewModel,
) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(createEventScheduleHeaderAdapterDelegate())
        delegatesManager.addDelegate(scheduleEmptyGamesAdapterDelegate())
        gameCardCommonAdapterDelegate.registerDelegates(delegatesManager, gameCardViewModel)
        resultGameCardAdapterDelegates.registerDelegates(delegatesManager, resultGameCardViewModel)
    }
}
