/*
 * Drives the popular tab's root screen through Moxy's viewState. On the first attach it sets up
 * the toolbar, may ask for notification permission, may show the KZ greeting and opens any
 * redirect URL passed in. It then starts loadContent, which fetches tabs, banners, games and
 * sports in parallel. The loaded banners and sports, and the selected tab, are kept in fields so
 * later taps can be resolved against them. Changes to the sports filter are written to
 * PopularSportsFilter as the set of hidden ids.
 */
package org.melvorix.client1.features.showcase.presentation.main

import android.os.Build
import com.onex.domain.info.banners.models.BannerModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import games.GameUiModel
import java.util.Calendar
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState
import org.melvorix.client1.features.showcase.presentation.base.BaseShowcasePresenter
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.popular.impl.data.PopularPreferences
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.popular.impl.data.PopularSportsFilter
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularTabScreens
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.tabs.TabUiModel
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.models.PictureSource
import sports.SportFilterItem
import xb.GetCommonConfigUseCase

/**
 * The popular tab's root: loads the user's tabs, the banners, the 1x-games slider and the sports
 * filter from the server, and opens what the user taps.
 */
class ShowcasePresenter @AssistedInject constructor(
    private val repository: PopularRepository,
    private val getCommonConfigUseCase: GetCommonConfigUseCase,
    private val preferences: PopularPreferences,
    private val sportsFilter: PopularSportsFilter,
    @Assisted private val fromLiveTab: Boolean,
    @Assisted private val redirectUrl: String,
) : BaseShowcasePresenter<ShowcaseView>() {

    /**
     * Replaced by each load; onBannerClicked looks ids up here, so a tap on a banner that is no
     * longer in the list does nothing.
     */
    private var banners: List<BannerModel> = emptyList()
    private var sports: List<SportFilterItem> = emptyList()
    /**
     * Kept across reloads, so showTabs keeps the user's tab if it is still offered.
     */
    private var selectedTab: PopularTabType? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.updateToolbarIcon(false, calendarEvent(Calendar.getInstance()))
        viewState.showSearchIcon(true)
        // POST_NOTIFICATIONS exists only from TIRAMISU on, so older versions are never asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) viewState.requestNotificationPermission()
        // Only for the country code KZ, compared ignoring case, and only until
        // onGreetingKzDismissed records the flag.
        if (getCommonConfigUseCase().countryCode.equals(KZ, ignoreCase = true) && !preferences.isGreetingKzShown()) {
            viewState.showGreetingKzDialog()
        }
        when {
            // A URL starting with the app scheme opens as a deep link, any other non-empty URL
            // opens as a plain link, and an empty one opens nothing.
            redirectUrl.startsWith(APP_SCHEME) -> viewState.openDeepLink(redirectUrl)
            redirectUrl.isNotEmpty() -> viewState.openLink(redirectUrl)
        }
        loadContent()
    }

    /** Loads tabs, banners, slider and filter together; any failure shows the error with its retry. */
    fun loadContent() {
        viewState.showProgress(true)
        presenterScope.launch {
            // coroutineScope makes a failed async cancel its siblings and rethrow here. One failed
            // request therefore ends the load and shows the error, while the parts already pushed
            // to the view stay.
            try { coroutineScope {
                val tabs = async { repository.tabs() }
                val banners = async { repository.banners(BANNERS_TYPE) }
                val games = async { repository.oneXGames() }
                val sports = async { repository.sports() }
                // The results are awaited in this order, so tabs reach the view first even if the
                // banners finished earlier.
                showTabs(tabs.await())
                showBanners(banners.await())
                // Image paths are turned into full URLs before they reach the view.
                val gameItems = games.await().map { GameUiModel(it.id, it.name, GlideUtils.fullUrl(it.imageUrl)) }
                viewState.updateGames(gameItems)
                viewState.showOneXGamesSlider(gameItems.isNotEmpty())
                // Cyber sports are left out; a sport is ticked unless its id is in the stored
                // hidden set.
                this@ShowcasePresenter.sports = sports.await().filterNot { it.cyber }.map { SportFilterItem(it.id, it.name, it.id !in sportsFilter.hiddenSportIds.value) }
                viewState.updateSportsFilter(this@ShowcasePresenter.sports)
                viewState.showSports(this@ShowcasePresenter.sports.isNotEmpty())
            } } catch (e: Exception) {
                viewState.onError(e)
            } finally {
                // Runs whether the load succeeds or fails, so the progress indicator is hidden in
                // both cases.
                viewState.showProgress(false)
            }
        }
    }

    /** The greeting sheet posts its result on every dismiss: from then on it is not offered again. */
    fun onGreetingKzDismissed() = preferences.setGreetingKzShown()

    override fun onViewResumed() {
        super.onViewResumed()
        // The user may have logged in or out while the screen was away.
        val authorized = repository.isAuthorized()
        // Betting is passed as not hidden, so the buttons depend only on authorization here.
        viewState.updateAuthButtons(authorized, false)
        if (!authorized) viewState.hideBalance()
    }

    fun onTabSelected(type: PopularTabType) {
        // Tapping the tab that is already selected only expands the app bar and does not reopen
        // its screen.
        if (type == selectedTab) {
            viewState.expandAppBar(true)
            return
        }
        selectedTab = type
        viewState.showScreenBySelectedType(type)
    }

    /** An app route opens in the app, a site page in the browser; a banner without action has nothing to open. */
    fun onBannerClicked(bannerId: Int) {
        val banner = banners.firstOrNull { it.bannerId == bannerId } ?: return
        when {
            // When a banner has both links, the deep link wins; the site link is made absolute by
            // prefixing a slash.
            banner.action && banner.deeplink.isNotEmpty() -> viewState.openDeepLink(banner.deeplink)
            banner.action && banner.siteLink.isNotEmpty() -> viewState.openLink(GlideUtils.fullUrl("/" + banner.siteLink))
        }
    }

    /** Unticking the last ticked sport is refused with a hint: the events tabs need at least one sport. */
    fun onSportFilterClicked(sportId: Long) {
        // With A and B ticked, tapping A leaves only B ticked, which is accepted. Tapping B after
        // that would leave nothing ticked, so it is refused.
        val updated = sports.map { if (it.id == sportId) it.copy(checked = !it.checked) else it }
        if (updated.none { it.checked }) {
            viewState.showChooseEventsMessage()
            // Resends the unchanged list, so the chip the user toggled snaps back.
            viewState.updateSportsFilter(sports)
            return
        }
        sports = updated
        // Only the unticked ids are stored, so a sport the server adds later starts out ticked.
        sportsFilter.hiddenSportIds.value = updated.filterNot { it.checked }.map { it.id }.toSet()
        viewState.updateSportsFilter(updated)
    }

    private fun showTabs(types: List<PopularTabType>) {
        // With no tabs, nothing is shown or selected, and selectedTab keeps its old value.
        if (types.isEmpty()) return
        // The choice order is the tab already selected if it is still offered, then the live
        // events tab when opened from the live tab, then the first tab. For example, types [A,
        // POPULAR_EVENTS_LIVE] with fromLiveTab and no earlier selection gives the live tab.
        val selected = selectedTab?.takeIf { it in types }
            ?: PopularTabType.POPULAR_EVENTS_LIVE.takeIf { fromLiveTab && it in types }
            ?: types.first()
        val xGamesName = PopularTabScreens.ONE_X_GAMES_NAME
        viewState.showTabs(types, types.map { TabUiModel(it.getNavIcon(), it.getTabTitle(xGamesName)) }, selected)
        selectedTab = selected
        // Called directly because the view's showTabs detaches its tab listener while selecting,
        // so onTabSelected is not triggered.
        viewState.showScreenBySelectedType(selected)
    }

    private fun showBanners(list: List<BannerModel>) {
        banners = list
        viewState.updateBanners(
            list.map { BannerCollectionItemModel(it.bannerId, PictureSource.Url(GlideUtils.fullUrl(it.imageUrl)), it.title, it.subtitle) }
        )
        viewState.showBanners(list.isNotEmpty())
    }

    @AssistedFactory
    interface Factory {
        fun create(fromLiveTab: Boolean, redirectUrl: String): ShowcasePresenter
    }

    companion object {
        private const val KZ = "KZ"
        private const val APP_SCHEME = "melvorix://"
        private const val BANNERS_TYPE = "popular"

        /** The new-year dress is worn from 15 December to 15 January. */
        fun calendarEvent(date: Calendar): CalendarEventType {
            val month = date.get(Calendar.MONTH)
            val day = date.get(Calendar.DAY_OF_MONTH)
            // For example, 15 December and 15 January give NEW_YEAR, while 16 January gives NONE.
            val newYear = (month == Calendar.DECEMBER && day >= 15) || (month == Calendar.JANUARY && day <= 15)
            return if (newYear) CalendarEventType.NEW_YEAR else CalendarEventType.NONE
        }
    }
}

/** Moxy finds a presenter's view state through this class name; the showcase's state is written by hand. */
@Suppress("ClassName")
class `ShowcasePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = ShowcaseViewState()
}
