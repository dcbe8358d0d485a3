/*
 * Drives the new popular screen's virtual tab. The base view model is fixed to the VIRTUAL
 * partition with the "virtual" banners type, and loadData starts the load. A combine in init turns
 * any change of banners, categories, games, selected category or the refresh flag into a new
 * UiState, which the fragment reads through uiState().
 */
package org.melvorix.casino_popular.impl.presentation

import androidx.lifecycle.viewModelScope
import content.ContentState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.melvorix.popular.impl.data.CasinoPartitions
import org.melvorix.popular.impl.data.PopularRepository
import resources.ResourceManager

/** The new popular screen's virtual tab: virtual games with their banners and categories. */
class PopularVirtualViewModel @Inject constructor(
    repository: PopularRepository,
    resourceManager: ResourceManager,
    messageSender: MessageSender,
) : PopularCasinoBaseViewModel(CasinoPartitions.VIRTUAL, BANNERS_TYPE, repository, resourceManager, messageSender) {

    /**
     * Raised while a retry refresh runs. The combine in init clears it once gamesState is no
     * longer Loading.
     */
    val refreshingState = MutableStateFlow(false)

    private val uiStateFlow = MutableStateFlow(UiState())

    var uiState: UiState
        get() = uiStateFlow.value
        set(value) {
            uiStateFlow.value = value
        }

    init {
        loadData()
        viewModelScope.launch {
            // Only games and refreshing are read; the other flows just trigger a rebuild from
            // screenModel(). Example: with refreshing true and games turning to content, this run
            // still emits refreshing = true, and the reset then triggers a run that emits false.
            combine(bannersState, categoriesState, gamesState, selectedCategory, refreshingState) { _, _, games, _, refreshing ->
                // A refresh ends once the games are in (or failed).
                if (refreshing && games != ContentState.Loading) refreshingState.value = false
                UiState(screenModel().copy(refreshing = refreshing))
            }.collect(StateSetterCollector(::uiState))
        }
    }

    fun uiState(): StateFlow<UiState> = uiStateFlow

    /** The retry empties the sections and loads them again, the screen refreshing meanwhile. */
    override fun refreshDataOnLottieButtonClick() {
        SetRefreshingStateAction(this).invoke()
        SetBannersStateAction(this).invoke()
        SetCategoriesStateAction(this).invoke()
        SetGamesStateAction(this).invoke()
        loadData()
    }

    override suspend fun onFavoritesLimit() = LimitErrorMessageAction(this).invoke(viewModelScope)

    data class UiState(val model: PopularCasinoUiModel = PopularCasinoUiModel(loading = true))

    private companion object {
        const val BANNERS_TYPE = "virtual"
    }
}
