package teamgamesadapter

import gamecard.GameCardClickListener
import gamecard.GameCardCommonAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.createEventScheduleHeaderAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** A team's games: the live and line headers and their game cards, taps going to [listener]. */
class TeamGamesAdapter(delegate: GameCardCommonAdapterDelegate, listener: GameCardClickListener) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(createEventScheduleHeaderAdapterDelegate())
        delegate.registerDelegates(delegatesManager, listener)
    }
}
