/*
 * Loads the championships of screenType's line or live, and for live keeps reloading every
 * LIVE_UPDATE_MS. load turns the list into Items (a header per sport followed by its
 * championships), into LottieEmpty when the list is empty, or on failure into a message action if
 * items are shown, else LottieError with a retry. A tap on a championship builds a link from its
 * fields and opens it through the router.
 */
package org.melvorix.feed.popularclassic.champs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import champsitems.ChampsHeaderItem
import champsitems.ChampsItem
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.melvorix.feed.presentation.models.PopularClassicChampsScreenType
import org.melvorix.popular.impl.data.PopularChamp
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import resources.StringResources
import org.melvorix.popular.impl.presentation.retryConfig

/**
 * The top championships of the line or live, grouped by sport. Live championships are asked for
 * again every half minute; a failed update keeps the list and says so in a message.
 */
class PopularClassicChampsViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val screenType: PopularClassicChampsScreenType,
    private val router: Router,
    private val repository: PopularRepository,
    private val lottieConfigurator: LottieConfigurator,
) : BaseViewModel() {

    /**
     * Only Items counts as shown, so an update that fails over the empty screen shows the error
     * screen rather than a message.
     */
    private val screenState = MutableStateFlow<ScreenUiState>(ScreenUiState.Loading(true))
    private val actions = OneExecuteActionFlow<ActionUiState>()

    val screenUiState: Flow<ScreenUiState> get() = screenState
    val actionUiState: Flow<ActionUiState> get() = actions

    init {
        viewModelScope.launch {
            // The condition is checked only after the first delay, so a line screen loads once and
            // its coroutine ends 30 seconds later without reloading.
            do {
                load()
                delay(LIVE_UPDATE_MS)
            } while (isActive && screenType.live)
        }
    }

    private suspend fun load() {
        val shown = screenState.value is ScreenUiState.Items
        try {
            val champs = repository.champs(screenType.live)
            // An empty result replaces items already shown with the empty screen too.
            screenState.value = if (champs.isEmpty()) {
                ScreenUiState.LottieEmpty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.popular_champs_empty))
            } else {
                ScreenUiState.Items(toItems(champs))
            }
        } catch (e: Exception) {
            if (shown) {
                // Sends the string resource id, not the text.
                actions.send(ActionUiState.ShowMessage(StringResources.data_retrieval_error))
            } else {
                screenState.value = ScreenUiState.LottieError(
                    lottieConfigurator.retryConfig(::onRetryClick)
                )
            }
        }
    }

    /**
     * Resets to Loading so that a second failure shows the error screen again. It runs one load
     * beside the live loop, which keeps going.
     */
    fun onRetryClick() {
        screenState.value = ScreenUiState.Loading(true)
        viewModelScope.launch { load() }
    }

    /** A championship opens its page of the site, its games in the line or live. */
    fun onChampClick(item: ChampsItem) {
        val champ = item.champ
        // Example: a live championship with sportId 1 and id 42 opens "live/1/42".
        router.openLink("${if (champ.live) "live" else "line"}/${champ.sportId}/${champ.id}")
    }

    /**
     * groupBy keeps the first-seen order of sports and of championships within each sport, so a
     * sport's championships end up together. Example: sports [1, 2, 1] give header 1, the first
     * and third championships, then header 2 and the second. Each header takes its name from the
     * sport's first championship.
     */
    private fun toItems(champs: List<PopularChamp>): List<AdapterItem> = champs
        .groupBy { it.sportId }
        .flatMap { (sportId, list) -> listOf(ChampsHeaderItem(sportId, list.first().sportName)) + list.map(::ChampsItem) }

    sealed interface ScreenUiState {
        data class Items(val items: List<AdapterItem>) : ScreenUiState
        data class LottieError(val config: LottieConfig) : ScreenUiState
        data class LottieEmpty(val config: LottieConfig) : ScreenUiState
        data class Loading(val isLoading: Boolean) : ScreenUiState
    }

    sealed interface ActionUiState {
        data class ShowMessage(val messageId: Int) : ActionUiState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<PopularClassicChampsViewModel>

    private companion object {
        const val LIVE_UPDATE_MS = 30_000L
    }
}
