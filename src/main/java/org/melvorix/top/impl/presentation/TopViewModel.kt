/*
 * Keeps the whole screen as one model of thirteen sections, all starting as LOADING, and replaces
 * one section at a time as its load finishes. Each section loads in its own coroutine with its own
 * error handler, so one failure leaves the others alone. topFilter narrows only the live events,
 * line events and live champs sections, and those reload when it changes. A connection watcher may
 * reload after the device comes back online. The fragment reads the mapped UI state and
 * deeplinkFlow.
 */
package org.melvorix.top.impl.presentation

import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.themes.Theme
import com.onex.domain.info.banners.models.BannerModel
import deeplink.DeepLink
import domain.GetThemeUseCase
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import models.TopScreenModel
import org.melvorix.popular.impl.data.CasinoPartitions
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.top.impl.presentation.model.TopScreenContentState
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchCatching
import casino.CasinoContent
import casinocategories.CasinoCategory
import champs.SportChampItem
import disciplines.DisciplineItem
import events.LineItem
import onexgames.OneXGameCategory
import sportgames.SportGameItem

/**
 * The top screen: banners, the sports filter, 1x games, casino, sports and esports sections, each
 * loaded (and failing) on its own. Failed sections load again when the connection comes back.
 */
class TopViewModel @Inject constructor(
    private val repository: PopularRepository,
    private val errorHandler: ErrorHandler,
    private val router: OneXRouter,
    private val connectionObserver: ConnectionObserver,
    getThemeUseCase: GetThemeUseCase,
) : org.melvorix.ui_common.viewmodel.core.BaseViewModel() {

    /**
     * Read once at creation: any theme other than LIGHT counts as night, and a later theme change
     * is not picked up.
     */
    val isNightTheme: Boolean = getThemeUseCase() != Theme.LIGHT

    /** The sport the events sections show, or null for all. */
    var topFilter: Long? = null
        private set

    val lng: String = Locale.getDefault().language

    /**
     * One extra buffer slot lets an emit go through without suspending while a collector is busy.
     * With no collector and no replay, emissions are lost.
     */
    val deeplinkFlow = MutableSharedFlow<DeepLink>(extraBufferCapacity = 1)

    /**
     * The start state is thirteen sections, all LOADING with empty content. The independent casino
     * section has null content and carries the night-theme flag.
     */
    private val model = MutableStateFlow(
        TopScreenModel(
            listOf(
                Banners(LOADING, emptyList()), Filters(LOADING, emptyList()), SportGamesLive(LOADING, emptyList()),
                SportGamesLine(LOADING, emptyList()), SportChampsLive(LOADING, emptyList()), OneXGamesTape(LOADING, emptyList()),
                OneXGamesCategories(LOADING, emptyList()), CasinoCategories(LOADING, emptyList()),
                TopScreenSection.CasinoIndependentSection(LOADING, null, isNightTheme), VirtualGames(LOADING, emptyList()),
                Disciplines(LOADING, emptyList()), Line(LOADING, emptyList()), Live(LOADING, emptyList()),
            )
        )
    )

    init {
        StartLoadTopScreenSectionsAction(this).invoke()
        viewModelScope.launch {
            // distinctUntilChanged drops repeated states and drop(1) skips the first one, so only
            // a later change reaches the handler, and only a change to online acts.
            connectionObserver.connectionStateFlow().distinctUntilChanged().drop(1).collect { online ->
                if (online) HandleConnectionErrorAction(this@TopViewModel).invoke()
            }
        }
    }

    fun uiState(): Flow<TopScreenUiState> = TopScreenUiStateMapFlow(model, this)

    /**
     * Every loader writes its own section through this, replacing that section in the model.
     */
    internal fun updateState(section: TopScreenSection) {
        model.value = model.value.with(section)
    }

    internal fun updateScreenState(section: TopScreenSection) = updateState(section)

    /**
     * Each block runs in its own coroutine, so the sections fill in whatever order their requests
     * finish. Errors go to the matching handler.
     */
    fun onStartLoadTopScreenSections() {
        section(TryLoadBannersErrorHandler(this)) {
            repository.banners(BANNERS_TYPE).let { updateScreenState(Banners(state(it), it)) }
        }
        section(TryLoadFiltersErrorHandler(this)) {
            // Non-cyber sports become the filter chips. The cyber ones from the same call feed the
            // disciplines section below.
            repository.sports().filterNot { it.cyber }.let { updateScreenState(Filters(state(it), it)) }
        }
        section(TryLoadOneXGamesTapeErrorHandler(this)) {
            repository.oneXGames().let { updateScreenState(OneXGamesTape(state(it), it)) }
        }
        section(OneXGamesCategoryErrorHandler(this)) {
            // Games are grouped by category, and the name comes from each group's first game.
            // groupBy never makes an empty group, so first() always has a game. Games a and b in
            // category 3 become one category (3, a's name, [a.id, b.id]).
            val categories = repository.oneXGames().groupBy { it.category }
                .map { (id, games) -> OneXGameCategory(id, games.first().categoryName, games.map { it.id }) }
            updateState(OneXGamesCategoriesSection(state(categories), categories))
        }
        section(CasinoCategoriesErrorHandler(this)) {
            val categories = repository.categories(CasinoPartitions.SLOTS).map { CasinoCategory(it.id, it.partitionId, it.name, it.imageUrl) }
            updateState(CasinoCategoriesSection(state(categories), categories))
        }
        section(CasinoIndependentSectionErrorHandler(this, isNightTheme)) {
            val games = repository.games(CasinoPartitions.LIVE_CASINO)
            updateState(TopScreenSection.CasinoIndependentSection(state(games), CasinoContent(games), isNightTheme))
        }
        section(VirtualGamesErrorHandler(this)) {
            repository.games(CasinoPartitions.VIRTUAL).let { updateState(VirtualGamesSection(state(it), it)) }
        }
        section(CyberDisciplinesErrorHandler(this)) {
            val disciplines = repository.sports().filter { it.cyber }.map { DisciplineItem(it.id, it.name) }
            updateState(CyberDisciplinesSection(state(disciplines), disciplines))
        }
        section(CyberChampsLineErrorHandler(this)) {
            cyberChamps(live = false).let { updateState(CyberChampsLineSection(state(it), it)) }
        }
        section(CyberChampsLiveErrorHandler(this)) {
            cyberChamps(live = true).let { updateState(CyberChampsLiveSection(state(it), it)) }
        }
        loadSportGames(second = false)
    }

    /** The error views' button: the sections load again. */
    fun onReloadScreenSections() = onStartLoadTopScreenSections()

    /** Back online: the sections that failed load again. */
    fun onHandleConnectionError() {
        // If any one section is in ERROR, every section loads again, including those already
        // showing content.
        if (model.value.sections.any { it.contentState() == TopScreenContentState.ERROR }) onStartLoadTopScreenSections()
    }

    /** The sports sections, for the chosen sport ([second]: again, after the filter changed). */
    private fun loadSportGames(second: Boolean) {
        // The "Second" handlers are used for reloads after a filter change, and the plain ones for
        // the first load.
        section(if (second) SportGamesLiveSecondErrorHandler(this) else SportGamesLiveErrorHandler(this)) {
            sportGames(live = true).let { updateState(SportGamesLiveSection(state(it), it)) }
        }
        section(if (second) SportGamesLineSecondErrorHandler(this) else SportGamesLineErrorHandler(this)) {
            sportGames(live = false).let { updateState(SportGamesLineSection(state(it), it)) }
        }
        section(if (second) SportChampsLiveSecondErrorHandler(this) else SportChampsLiveErrorHandler(this)) {
            // With no filter every live champ is kept. With filter 4 only champs whose sportId is
            // 4 remain.
            val champs = repository.champs(live = true).filter { topFilter == null || it.sportId == topFilter }
                .map { SportChampItem(it.id, it.sportId, it.name, it.gamesCount, it.image) }
            updateState(SportChampsLiveSection(state(champs), champs))
        }
    }

    private suspend fun sportGames(live: Boolean): List<SportGameItem> =
        repository.events(live).filter { topFilter == null || it.sportId == topFilter }.map(::SportGameItem)

    private suspend fun cyberChamps(live: Boolean): List<LineItem> =
        repository.champs(live, cyber = true).map { LineItem(it.id, it.sportId, it.name, it.gamesCount, it.live, it.image) }

    private fun section(onError: (Throwable, String) -> Unit, block: suspend () -> Unit) {
        // Any exception in the block goes through errorHandler, which is given the section's own
        // handler to call.
        viewModelScope.launchCatching(onError = { errorHandler.handleError(it, onError) }) { block() }
    }

    /**
     * An empty list gives EMPTY and anything else CONTENT. ERROR is never set here.
     */
    private fun state(content: List<*>) = if (content.isEmpty()) TopScreenContentState.EMPTY else TopScreenContentState.CONTENT

    fun canOpenDeeplink(banner: BannerModel): Boolean = banner.deeplink.startsWith(APP_SCHEME)

    fun openSiteLink(link: String) = router.openLink(link)

    /**
     * Banner 42 tapped at position 3 opens "information/banner/42?position=3".
     */
    fun openBannerInfo(banner: BannerModel, position: Int) = router.openLink("information/banner/${banner.bannerId}?position=$position")

    fun onBannerClicked(bannerId: Int, position: Int) {
        // The banner is looked up in the Banners section now in the model. An id not found there
        // ends the call with nothing done.
        val banner = (model.value.sections.firstNotNullOfOrNull { it as? Banners })?.content?.firstOrNull { it.bannerId == bannerId } ?: return
        viewModelScope.launchCatching(BannerClickErrorLogger()) { TopViewModelOnBannerClicked(banner, this@TopViewModel, position).invoke() }
    }

    /** Tapping the chosen sport again shows all sports. */
    fun onFilterClicked(sportId: Long) {
        // With topFilter 1, tapping sport 1 clears the filter to null and tapping sport 2 sets it
        // to 2. Only the three sports sections reload.
        topFilter = sportId.takeIf { it != topFilter }
        loadSportGames(second = true)
    }

    fun onCardClicked(card: TopCardUi) {
        // A sports card opens the event's screen through the router, and a link card opens its
        // path.
        when (val target = card.target) {
            is TopCardTarget.SportGame -> router.navigateTo(SportGameScreen(target.gameId))
            is TopCardTarget.Link -> router.openLink(target.path)
        }
    }

    private companion object {
        const val APP_SCHEME = "melvorix://"
        const val BANNERS_TYPE = "top"
        val LOADING = TopScreenContentState.LOADING
    }
}
