/*
 * Keeps the tab list in a StateFlow and sends scroll and min-age events through
 * OneExecuteActionFlow, which the fragment collects. loadTabs runs on creation and again on retry
 * or shake. It maps each type from the repository to an icon and a title, and it keeps the current
 * selection when that type is still present. onTabSelected either changes the selection or, for
 * the tab already selected, asks for a scroll to top. checkMinAge relies on a flag in
 * PopularPreferences to decide whether the notice has already been shown.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.features.showcase.presentation.main.getNavIcon
import org.melvorix.client1.features.showcase.presentation.main.getTabTitle
import org.melvorix.popular.impl.data.PopularPreferences
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.PopularClassicUiModel
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.PopularTabUiModel
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.events.PopularClassicMinAgeAlertEvent
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.events.PopularClassicScrollEvent
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.ResourceManager

/**
 * The classic popular screen: the user's tabs from the server. The first visit to a casino tab
 * shows the minimum-age notice once; a shake loads the tabs again and goes back to the top.
 */
class PopularClassicViewModel @Inject constructor(
    private val repository: PopularRepository,
    private val preferences: PopularPreferences,
    private val resourceManager: ResourceManager,
) : BaseViewModel() {

    /**
     * Starts from the model's defaults, so it begins with loading = true and no tabs.
     */
    private val uiState = MutableStateFlow(PopularClassicUiModel())
    private val scrollEvents = OneExecuteActionFlow<PopularClassicScrollEvent>()
    private val minAgeAlertEvents = OneExecuteActionFlow<PopularClassicMinAgeAlertEvent>()

    fun uiState(): StateFlow<PopularClassicUiModel> = uiState

    fun scrollState(): Flow<PopularClassicScrollEvent> = scrollEvents

    fun minAgeAlertState(): Flow<PopularClassicMinAgeAlertEvent> = minAgeAlertEvents

    init {
        loadTabs()
    }

    fun loadTabs() {
        // Only loading and error change here. The tabs and the selection stay, so the old tabs
        // remain visible while the reload runs.
        uiState.value = uiState.value.copy(loading = true, error = false)
        viewModelScope.launch {
            try {
                val types = repository.tabs()
                val tabs = types.map { PopularTabUiModel(it, it.getNavIcon(), title(it)) }
                // For example, if SLOTS is selected and the new list is [LIVE_CASINO, ESPORTS],
                // the selection becomes LIVE_CASINO. An empty list gives null, and no tab screen
                // is shown.
                val selected = uiState.value.selected?.takeIf { it in types } ?: types.firstOrNull()
                uiState.value = PopularClassicUiModel(tabs, selected, loading = false)
                // The check also runs after a load, so a casino tab that is first in the list
                // raises the notice without any tap.
                selected?.let(::checkMinAge)
            } catch (e: Exception) {
                // The previous tabs are kept, and the fragment shows its error view only when the
                // tabs are empty.
                uiState.value = uiState.value.copy(loading = false, error = true)
            }
        }
    }

    fun onTabSelected(type: PopularTabType) {
        // A reselection leaves the state unchanged and only sends a scroll request.
        if (uiState.value.selected == type) {
            viewModelScope.launch { scrollEvents.send(PopularClassicScrollEvent.ScrollToTop) }
            return
        }
        uiState.value = uiState.value.copy(selected = type)
        checkMinAge(type)
    }

    fun handShakeEnabled(): Boolean = preferences.isHandShakeEnabled()

    /**
     * Reloads and scrolls to top together. The scroll event is sent while the load is still
     * running.
     */
    fun onShake() {
        loadTabs()
        viewModelScope.launch { scrollEvents.send(PopularClassicScrollEvent.ScrollToTop) }
    }

    private fun checkMinAge(type: PopularTabType) {
        // The flag is set when the event is sent, so any later casino tab in this or a later
        // session skips the notice.
        if (type in CASINO_TABS && !preferences.isMinAgeAlertShown()) {
            preferences.setMinAgeAlertShown()
            viewModelScope.launch { minAgeAlertEvents.send(PopularClassicMinAgeAlertEvent(MIN_AGE)) }
        }
    }

    /**
     * ONE_X_GAMES_NAME is passed to getTabTitle. The resulting UiText is resolved either through
     * ResourceManager for a resource or used as its plain text.
     */
    private fun title(type: PopularTabType): String = when (val text = type.getTabTitle(PopularTabScreens.ONE_X_GAMES_NAME)) {
        is org.melvorix.ui_common.resources.UiText.ByRes -> resourceManager.getString(text.resId)
        is org.melvorix.ui_common.resources.UiText.ByString -> text.value
    }

    private companion object {
        const val MIN_AGE = "18"
        /**
         * These three types trigger the age notice. Every other tab type does not.
         */
        val CASINO_TABS = setOf(PopularTabType.LIVE_CASINO, PopularTabType.SLOTS, PopularTabType.VIRTUAL)
    }
}
