/*
 * Builds the adapter for one schedule day by registering a delegate per row type on
 * DelegationAdapter's shared delegatesManager, which picks each row's delegate from its item.
 * Every listener and view model passed in goes only to the delegates whose rows raise those taps.
 * Game and result cards are registered through their own helper objects, which add their delegates
 * to the same manager. The adapter holds no state of its own; rows arrive through
 * DelegationAdapter.
 */
package scheduleadapter

import gamecard.GameCardCommonAdapterDelegate
import gamecard.GameCardViewModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button.OnScheduleAllGamesClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button.scheduleAllGamesButtonAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.empty_games.scheduleEmptyGamesAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.extended_rating_top_players.ScheduleExtendedRatingClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.extended_rating_top_players.scheduleExtendedRatingAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.games.final_.statistic.viewholder.createGameGeneralStatisticAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.createEventScheduleHeaderAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.tournament_grid.ScheduleTournamentGridClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.tournament_grid.scheduleTournamentGridAdapterDelegate
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.filter.ScheduleTeamFilterClickListener
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team.ScheduleTeamClickListener
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import resultgamecard.ResultGameCardAdapterDelegates
import resultgamecard.ResultGameCardViewModel

/**
 * A day of the schedule: the teams strip, the tournament grid, the top players with the full
 * rating, start-time headers, game and result cards (a played game's statistic under it) or the
 * "no games" row, and "all games" while a sport or team narrows the day.
 */
class ScheduleAdapter(
    gameCardCommonAdapterDelegate: GameCardCommonAdapterDelegate,
    gameCardViewModel: GameCardViewModel,
    resultGameCardAdapterDelegates: ResultGameCardAdapterDelegates,
    resultGameCardViewModel: ResultGameCardViewModel,
    teamClickListener: ScheduleTeamClickListener,
    teamFilterClickListener: ScheduleTeamFilterClickListener,
    tournamentGridClickListener: ScheduleTournamentGridClickListener,
    extendedRatingClickListener: ScheduleExtendedRatingClickListener,
    allGamesClickListener: OnScheduleAllGamesClickListener,
) : DelegationAdapter() {

    /**
     * The manager gives each delegate its view type in the order added and asks delegates in that
     * order which one takes an item. Reordering therefore changes view type numbers and, for
     * overlapping item types, which delegate wins.
     */
    init {
        // The teams strip row holds its own nested adapter, built in scheduleTeamsAdapterDelegate
        // with both listeners.
        delegatesManager.addDelegate(scheduleTeamsAdapterDelegate(teamFilterClickListener, teamClickListener))
        delegatesManager.addDelegate(scheduleTournamentGridAdapterDelegate(tournamentGridClickListener))
        // Takes no listener; its rows are bound from ScheduleTopPlayersUiModel.
        delegatesManager.addDelegate(scheduleTopPlayersAdapterDelegate())
        delegatesManager.addDelegate(scheduleExtendedRatingAdapterDelegate(extendedRatingClickListener))
        delegatesManager.addDelegate(createEventScheduleHeaderAdapterDelegate())
        delegatesManager.addDelegate(scheduleEmptyGamesAdapterDelegate())
        // Statistic rows have their own delegate, separate from the game cards added below.
        delegatesManager.addDelegate(createGameGeneralStatisticAdapterDelegate())
        delegatesManager.addDelegate(scheduleAllGamesButtonAdapterDelegate(allGamesClickListener))
        gameCardCommonAdapterDelegate.registerDelegates(delegatesManager, gameCardViewModel)
        // Adds one delegate for ResultGameCardUiModel rows; a tap sends the card's event to
        // resultGameCardViewModel.
        resultGameCardAdapterDelegates.registerDelegates(delegatesManager, resultGameCardViewModel)
    }
}
