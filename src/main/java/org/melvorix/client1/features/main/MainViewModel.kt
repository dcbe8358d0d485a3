/*
 * Keeps the main screen's state as flows for the view to collect: the tab bar, the bet slip count,
 * the history badge, geo-blocking, one-off events and keyboard-hide signals. Tab switching goes
 * through NavBarRouter. Each picked tab's tag is written to SavedStateHandle, so onFirstCreate can
 * reselect it when the state is restored. Several callbacks do nothing, and activityState and
 * calendarEventType each emit one fixed value.
 */
package org.melvorix.client1.features.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import geoblocking.GeoBlockingState
import java.util.Calendar
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.melvorix.ui_common.router.NavBarCommandState
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.uikit.components.navigationbar.NavigationBarType

/** The main screen: which tab shows, what the bottom bar shows, and the screen's one-off events. */
class MainViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val navBarRouter: NavBarRouter,
) : ViewModel() {

    /**
     * No replay: an event emitted while nobody collects is dropped, and up to 8 events can queue
     * behind a slow collector.
     */
    private val events = MutableSharedFlow<MainEvent>(extraBufferCapacity = 8)
    /**
     * With capacity 1 and DROP_OLDEST, tryEmit always succeeds, and quick repeated taps collapse
     * into one pending signal.
     */
    private val hideKeyboard = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val betSlip = MutableStateFlow(BetSlipState(0))
    private val historyBadge = MutableStateFlow(false)
    private val geoBlocking = MutableStateFlow<GeoBlockingState>(GeoBlockingState.Allowed)
    private val tabBar = MutableStateFlow(
        TabBarUiState(tabBarType = NavigationBarType.PRIMARY, navigationBarEnabled = false, bettingDisabled = false)
    )

    fun onFirstCreate() {
        // Falls back to the popular tab when nothing was saved or when the saved tag maps to null,
        // as on a first launch.
        navBarRouter.select(savedStateHandle.get<String>(KEY_TAB)?.let(NavBarScreenTypes::fromTag) ?: NavBarScreenTypes.Popular())
    }

    fun onViewInitialized() = Unit

    fun onFirstViewInit() = Unit

    fun onUserAgreementResult() = Unit

    /** After a bet the user may look at it in the history. */
    fun onSuccessBet(betMode: BetMode, betId: Long) {
        historyBadge.value = true
    }

    fun hideKeyboardEvents(): Flow<Unit> = hideKeyboard

    fun screenEvents(): Flow<MainEvent> = events

    fun navBarCommands(): Flow<NavBarCommandState> = navBarRouter.observeCommands()

    fun betSlipState(): Flow<BetSlipState> = betSlip

    fun tabBarState(): Flow<TabBarUiState> = tabBar

    fun historyBadgeVisible(): Flow<Boolean> = historyBadge

    fun activityState(): Flow<Boolean> = flowOf(false)

    /**
     * The date is read when this method is called, so the returned flow keeps that one value
     * however long it is collected.
     */
    fun calendarEventType(): Flow<CalendarEventType> = flowOf(calendarEvent(Calendar.getInstance()))

    fun geoBlockingState(): Flow<GeoBlockingState> = geoBlocking

    fun onCountryBlockingShown() {
        // Resetting to Allowed after the view has shown the block means a new collector does not
        // get the blocked state again.
        geoBlocking.value = GeoBlockingState.Allowed
    }

    fun onKzIdentificationConfirmed() = Unit

    /**
     * A tap on the tab shown already takes its stack back to the root screen; a tap on another
     * tab shows that one.
     */
    fun onNavBarItemSelected(screenName: String, screen: NavBarScreenTypes, backStackCount: Int) {
        hideKeyboard.tryEmit(Unit)
        // backStackCount comes from the caller; at 0 the tab is already at its root, so it is
        // simply selected again.
        if (screen == navBarRouter.currentTab() && backStackCount > 0) {
            navBarRouter.getRouter(screen).backTo(null)
        } else {
            navBarRouter.select(screen)
        }
        // Opening history clears the badge that onSuccessBet set.
        if (screen is NavBarScreenTypes.History) historyBadge.value = false
        // Saved on every tap, so a restored screen reopens this tab.
        savedStateHandle[KEY_TAB] = screen.tag
    }

    /** The game's page opens in the tab shown (the popular tab before any is picked). */
    fun openGame(params: GameScreenGeneralParams) {
        navBarRouter.getRouter(navBarRouter.currentTab() ?: NavBarScreenTypes.Popular()).navigateTo(SportGameScreen(params.gameId))
    }

    fun onScreenPaused() = Unit

    fun onScreenResumed() = Unit

    private companion object {
        const val KEY_TAB = "KEY_TAB"

        /** New Year decorations from 20 December to 10 January. */
        fun calendarEvent(now: Calendar): CalendarEventType {
            val month = now.get(Calendar.MONTH)
            val day = now.get(Calendar.DAY_OF_MONTH)
            // MONTH is zero-based, but it is compared with the Calendar constants, so that does
            // not matter. For example, 20 December and 10 January give NEW_YEAR, while 11 January
            // gives NONE.
            val newYear = (month == Calendar.DECEMBER && day >= 20) || (month == Calendar.JANUARY && day <= 10)
            return if (newYear) CalendarEventType.NEW_YEAR else CalendarEventType.NONE
        }
    }
}
