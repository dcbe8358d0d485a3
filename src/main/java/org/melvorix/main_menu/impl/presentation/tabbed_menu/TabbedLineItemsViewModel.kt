/*
 * Loads the menu config, turns its non-empty sections into tabs and each section's entries into
 * adapter items, and publishes them through uiState and per-section flows that the tab pages
 * observe. Selection works in both directions: the restored or start section is pushed to the tab
 * strip as a one-shot SelectTab event, and positions reported back are saved in the
 * SavedStateHandle so that a recreated model reopens the same tab. Taps go through
 * onMenuItemClick, which navigates when MenuScreens has a screen for the item and otherwise emits
 * the not-available dialog event. Loads run at creation, on each resume and on each balance
 * update, and failures surface as error snackbars.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.games.router.OneXGameScreens
import com.melvorix.onexcore.configs.MenuItemModel
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import commonresources.StringResources
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import menumodels.MenuItem
import models.VirtualMenuItems
import om1.CalendarEventFeature
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.data.MenuRepository
import org.melvorix.main_menu.impl.navigation.MenuScreens
import org.melvorix.main_menu.impl.presentation.common.mappers.createSectionItem
import org.melvorix.main_menu.impl.presentation.common.mappers.toFatmanMenuItemType
import org.melvorix.main_menu.impl.presentation.common.mappers.toMenuUiItem
import org.melvorix.main_menu.impl.presentation.tabbed_menu.sections.top.TopSectionMenuFragment
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.components.gamecollection.GameCollectionItemModel
import org.melvorix.uikit.components.snackbar.SnackBarType
import resources.ResourceManager
import uikitresources.AttrRes
import uikitresources.DrawableRes
import uimodels.TabUiModel

/**
 * The tabbed main menu: the tabs, each tab's entries as the server configures them for the user,
 * and what a tap on an entry opens.
 */
class TabbedLineItemsViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val startSection: MenuSectionType,
    private val menuRepository: MenuRepository,
    private val menuScreens: MenuScreens,
    private val resourceManager: ResourceManager,
    private val calendarEventFeature: CalendarEventFeature,
    private val gameScreens: OneXGameScreens,
) : ViewModel() {

    /**
     * Stays Loading until the first load succeeds; a failing load leaves the previous state in
     * place.
     */
    sealed interface UiState {
        object Loading : UiState
        data class Tabs(val tabs: List<TabUiModel>) : UiState
    }

    sealed interface Event {
        object ShowMenuDialog : Event
        object ShowCountryBlocking : Event
        data class ShowSnackbar(val message: String, val type: SnackBarType) : Event
        /**
         * position is an index into the list of the current Tabs state.
         */
        data class SelectTab(val position: Int) : Event
        data class StartService(val action: String, val serviceName: String) : Event
    }

    private val state = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = state

    private val eventFlow = OneExecuteActionFlow<Event>()
    val events: Flow<Event> = eventFlow

    /**
     * Holds every section the config returns, empty ones included; only the non-empty ones become
     * tabs.
     */
    private val sections = MutableStateFlow<Map<MenuSectionType, List<AdapterItem>>>(emptyMap())

    /**
     * A saved section takes precedence over the injected start section, so a recreated model keeps
     * the user's tab.
     */
    private var selectedSection: MenuSectionType = savedStateHandle[SELECTED_SECTION] ?: startSection

    /** The tab to show first; the tab strip selects its first tab itself when it is drawn. */
    private var pendingSection: MenuSectionType? = selectedSection

    init {
        load()
    }

    /**
     * A section missing from the map yields an empty list, and so does every section before the
     * first load fills the map.
     */
    fun getSectionItems(section: MenuSectionType): Flow<List<AdapterItem>> = sections.map { it[section].orEmpty() }

    fun observeItems(section: MenuSectionType): Flow<List<AdapterItem>> = getSectionItems(section)

    /**
     * Example with tabs [TOP, SPORTS, CASINO] and CASINO pending: the strip reports 0, TOP is not
     * CASINO, so SelectTab(2) is emitted; the strip then reports 2, which matches, so the pending
     * section is cleared and later positions are saved.
     */
    fun onSelectedTabPosition(position: Int) {
        val tabs = (state.value as? UiState.Tabs)?.tabs.orEmpty()
        pendingSection?.let { pending ->
            if (tabs.getOrNull(position)?.section == pending) pendingSection = null else selectTab(tabs, pending)
            return
        }
        (state.value as? UiState.Tabs)?.tabs?.getOrNull(position)?.let {
            selectedSection = it.section
            savedStateHandle[SELECTED_SECTION] = it.section
        }
    }

    /** The entries change with the user (signed in or out, secured, …): each return reloads them. */
    fun onResumed() = load()

    fun onBalanceUpdated() = load()

    fun onMenuItemClick(section: KClass<*>, item: MenuItemModel) {
        // The logged type marks whether the tap came from the top tab, which is decided by
        // comparing the page's class with TopSectionMenuFragment.
        AppLogger.log("menu_item:${item.toFatmanMenuItemType(top = section == TopSectionMenuFragment::class)}")
        val screen = menuScreens.screen(item)
        // When MenuScreens returns no screen for the item, the dialog event is emitted from a
        // coroutine instead of navigating.
        if (screen != null) router.navigateTo(screen) else viewModelScope.launch { eventFlow.emit(Event.ShowMenuDialog) }
    }

    fun onMenuItemClicked(section: KClass<*>, item: VirtualMenuItems.VirtualMenuItem) = onMenuItemClick(section, item.menuItem)

    /** A game's tile opens its game, as the games list does; the "all games" tile (or a game without a screen) the list. */
    fun onGameCollectionItemClicked(section: KClass<*>, item: GameCollectionItemModel) {
        // Example: an id that fails isValidGameId gives a null game and a null screen, so the tap
        // falls back to the ONE_X_GAMES entry, which in turn shows the dialog if MenuScreens has
        // no screen for it.
        val game = item.gameId.takeIf(OneXGamesTypeCommon::isValidGameId)?.let { OneXGamesTypeCommon.create(it, false) }
        val screen = game?.let { gameScreens.screen(it, item.label) }
        if (screen != null) router.navigateTo(screen) else onMenuItemClick(section, MenuItemModel.ONE_X_GAMES)
    }

    private fun load() {
        // The error handler launches a separate coroutine to emit the snackbar, using the generic
        // retrieval message when the error carries none.
        viewModelScope.launchCatching({ error ->
            viewModelScope.launch {
                eventFlow.emit(Event.ShowSnackbar(error.message ?: resourceManager.getString(StringResources.data_retrieval_error), SnackBarType.Error))
            }
        }) {
            val config = menuRepository.config()
            val calendar = calendarEventFeature.getCalendarEventTypeUseCase()()
            val games = resourceManager.getString(StringResources.one_x_games)
            // Tabs follow the enum's declaration order, not the config's order, and skip sections
            // that have no entries.
            val tabs = MenuSectionType.entries.filter { config.sections[it].orEmpty().isNotEmpty() }.map { section ->
                val item = section.createSectionItem(calendar, resourceManager, games)
                TabUiModel(item.icon, item.title, item.type)
            }
            // Items are published before the tabs, so a page bound to a new tab sees its entries
            // on its first collection.
            sections.value = config.sections.mapValues { (section, items) -> items.map { it.toSectionItem(section) } }
            // A pending section whose tab is absent is dropped, leaving the strip's own first-tab
            // choice in place.
            pendingSection = pendingSection?.takeIf { pending -> tabs.any { it.section == pending } }
            state.value = UiState.Tabs(tabs)
            // The event is emitted only while a section is still pending, so a reload after the
            // user has picked a tab does not jump back.
            pendingSection?.let { selectTab(tabs, it) }
        }
    }

    private fun selectTab(tabs: List<TabUiModel>, section: MenuSectionType) {
        val position = tabs.indexOfFirst { it.section == section }
        // A section without a tab gives index -1, and no event is emitted.
        if (position >= 0) viewModelScope.launch { eventFlow.emit(Event.SelectTab(position)) }
    }

    /** Each tab draws its entries with its own cells. */
    private fun MenuItem.toSectionItem(section: MenuSectionType): AdapterItem {
        val item = toMenuUiItem(resourceManager)
        // The first matching branch wins: an ONLINE_CALL entry becomes a call row in any tab,
        // ahead of the per-tab rules. The cast requires that this entry maps to Simple.
        return when {
            model == MenuItemModel.ONLINE_CALL -> (item as VirtualMenuItems.Simple).let {
                VirtualMenuItems.Call(it.id, AttrRes.uikitPrimary, it.icon, it.title, it.description)
            }
            // Sports rows, whether plain or Swipex, gain a trailing chevron; a Swipex row uses its
            // logo as the icon.
            section == MenuSectionType.SPORTS && item is VirtualMenuItems.Simple ->
                VirtualMenuItems.EndIconLineItem(item.id, item.icon, item.title, item.description, DrawableRes.ic_glyph_chevron_right)
            section == MenuSectionType.SPORTS && item is VirtualMenuItems.Swipex ->
                VirtualMenuItems.EndIconLineItem(item.id, item.logo, item.title, item.description, DrawableRes.ic_glyph_chevron_right)
            section == MenuSectionType.CASINO && item is VirtualMenuItems.Simple ->
                VirtualMenuItems.TabbedCasinoItem(item.id, item.icon, item.title, item.description)
            (section == MenuSectionType.VIRTUAL || section == MenuSectionType.TOP) && model == MenuItemModel.VIRTUAL ->
                VirtualMenuItems.VirtualMenuItem(model, "/static/img/android/menu/virtual.png", resourceManager.getString(StringResources.my_virtual))
            // Styled rows become decorated lines with a background tint of 0, while Promo rows
            // keep their own tint; anything unmatched is kept as toMenuUiItem mapped it.
            item is VirtualMenuItems.Styled -> VirtualMenuItems.DecoratedLine(
                item.id, item.icon, item.iconTint, item.iconBackgroundTint, item.title, item.description, item.background, 0,
            )
            item is VirtualMenuItems.Promo -> VirtualMenuItems.DecoratedLine(
                item.id, item.icon, item.iconTint, item.iconBackgroundTint, item.title, item.description, item.background, item.backgroundTint,
            )
            else -> item
        }
    }

    private companion object {
        const val SELECTED_SECTION = "SELECTED_SECTION"
    }
}
