/*
 * Builds the rows of one legacy menu category from the repository's menu config and turns a row
 * click into navigation or a message. load writes ViewState, which holds the rows and the timer
 * visibility. Failures go to ViewAction as a message that stays until the fragment calls
 * onActionShown. The session timer is a separate cold flow that reads the elapsed session time
 * once a second.
 */
package com.melvorix.main_menu.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.main_menu.adapters.MainMenuCategory
import com.melvorix.main_menu.adapters.MenuItemUi
import com.melvorix.onexcore.configs.MenuItemModel
import commonresources.StringResources
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import menumodels.MenuItem
import menuitems.MenuPromotionsItem
import menuitems.MenuSecurityItem
import model.MainMenuCallItem
import model.MainMenuCasinoBannerItem
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import org.melvorix.main_menu.impl.data.MenuRepository
import org.melvorix.main_menu.impl.navigation.MenuScreens
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resources.ResourceManager
import sessiontimer.SessionTimerRepository
import tc.MainMenuAuthenticatorItem
import tc.MainMenuItem
import tc.MainMenuSimpleItem
import tc.MainMenuSwipexItem
import tc.MenuCustomTitleItem
import tc.MenuPromoCodeItem

/** One page of the legacy main menu: its rows for the signed-in user (or a guest), and where a row leads. */
class MainMenuViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val menuRepository: MenuRepository,
    private val menuScreens: MenuScreens,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val sessionTimerRepository: SessionTimerRepository,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    /**
     * Each load replaces it as a whole; the default is an empty list with the timer hidden.
     */
    data class ViewState(val items: List<AdapterItem> = emptyList(), val sessionTimerVisible: Boolean = false)

    sealed interface ViewAction {
        object None : ViewAction
        data class ShowMessage(val text: String) : ViewAction
    }

    private val state = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = state

    private val action = MutableStateFlow<ViewAction>(ViewAction.None)
    val viewAction: StateFlow<ViewAction> = action

    /**
     * A cold flow: each collector runs its own loop, emitting at once and then every second until
     * cancelled. For example, 3 723 500 ms gives 3723 s; 3723 / 3600 = 1 hour, 3723 / 60 % 60 = 2
     * minutes and 3723 % 60 = 3 seconds, so "1:02:03". Hours do not wrap, and ENGLISH keeps the
     * digits ASCII.
     */
    val sessionTimer: Flow<String> = flow {
        while (true) {
            val seconds = sessionTimerRepository.sessionMillis() / 1000
            emit(String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
            delay(1000)
        }
    }

    fun load(category: MainMenuCategory) {
        // A failure shows its message, or the generic data error when it has none, and leaves the
        // previous rows in place.
        viewModelScope.launchCatching({ show(it.message ?: resourceManager.getString(StringResources.data_retrieval_error)) }) {
            val config = menuRepository.config()
            // A category with no section in the config gives an empty list.
            val rows = config.sections[category].orEmpty().map { row(it, category, config.secured) }
            // The authorization use case's result alone decides whether the timer shows.
            state.value = ViewState(rows, getAuthorizationStateUseCase())
        }
    }

    fun onItemClick(item: MenuItemModel) {
        val screen = menuScreens.screen(item)
        // An entry without a screen shows a not-available message instead of navigating.
        if (screen != null) router.navigateTo(screen) else show(resourceManager.getString(StringResources.menu_not_available_message))
    }

    fun onActionShown() {
        action.value = ViewAction.None
    }

    private fun show(text: String) {
        // A newer message replaces an unseen one, and a ShowMessage equal to the current value is
        // not emitted again, because StateFlow skips equal values.
        action.value = ViewAction.ShowMessage(text)
    }

    /**
     * Most entries become a full row with subtitle, or a compact simple row in the TOP category;
     * the entries listed above get their own row types in every category.
     */
    private fun row(item: MenuItem, category: MainMenuCategory, secured: Boolean): AdapterItem = when (val model = item.model) {
        MenuItemModel.AUTHENTICATOR -> MainMenuAuthenticatorItem(model, subtitleVisible = true, secured = secured)
        MenuItemModel.ONLINE_CALL -> MainMenuCallItem(model, resourceManager.getString(MenuItemUi.subtitle(model)))
        MenuItemModel.VIRTUAL -> MainMenuCasinoBannerItem(model)
        MenuItemModel.PROMO -> MenuPromotionsItem(model)
        MenuItemModel.INCREASE_SECURITY -> MenuSecurityItem(model)
        MenuItemModel.SWIPEX -> MainMenuSwipexItem(model)
        // The repository must supply PROMO_CODES as MenuItem.Promo; its points become the subtitle
        // extra.
        MenuItemModel.PROMO_CODES -> MenuPromoCodeItem(model, subtitleVisible = true, extra = (item as MenuItem.Promo).points.toString())
        // ONE_X_GAMES and TOTO use the repository's own title only when the item comes as
        // OneXGamesOrToto.
        MenuItemModel.ONE_X_GAMES, MenuItemModel.TOTO -> when (item) {
            is MenuItem.OneXGamesOrToto -> MenuCustomTitleItem(model, item.title, subtitleVisible = true)
            else -> MainMenuItem(model, subtitleVisible = true)
        }
        else -> if (category == MainMenuCategory.TOP) MainMenuSimpleItem(model, compact = true) else MainMenuItem(model, subtitleVisible = true)
    }
}
