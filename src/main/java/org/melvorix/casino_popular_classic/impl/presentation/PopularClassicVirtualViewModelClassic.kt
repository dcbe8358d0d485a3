/*
 * Loads the classic virtual tab with the VIRTUAL partition and the "virtual" banners type. init
 * starts loadData, then collectScreen writes each UiState through uiState, and uiState() exposes
 * the flow. Category, games and favorites-limit failures are each routed to their own action,
 * which receives this view model.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.casino_popular.impl.presentation.MessageSender
import org.melvorix.casino_popular.impl.presentation.PopularCasinoBaseViewModel
import org.melvorix.casino_popular.impl.presentation.PopularCasinoUiModel
import org.melvorix.popular.impl.data.CasinoPartitions
import org.melvorix.popular.impl.data.PopularRepository
import resources.ResourceManager

/** The classic popular virtual tab: virtual games with their banners and categories. */
class PopularClassicVirtualViewModelClassic @Inject constructor(
    repository: PopularRepository,
    resourceManager: ResourceManager,
    messageSender: MessageSender,
) : PopularCasinoBaseViewModel(CasinoPartitions.VIRTUAL, BANNERS_TYPE, repository, resourceManager, messageSender) {

    val errorHandler: MessageSender get() = messageSender

    val stringResources: ResourceManager get() = resourceManager

    /**
     * Starts with a loading model until collectScreen writes the first state.
     */
    private val uiStateFlow = MutableStateFlow(UiState())

    var uiState: UiState
        get() = uiStateFlow.value
        set(value) {
            uiStateFlow.value = value
        }

    init {
        loadData()
        collectScreen(StateFlowCollector(::uiState), ::UiState)
    }

    fun uiState(): StateFlow<UiState> = uiStateFlow

    /**
     * Overrides the base error hooks: each failure is passed, together with this view model, to
     * its own action, which runs at once.
     */
    override fun onCategoriesError(throwable: Throwable) = GetCategoriesErrorAction(this, throwable).invoke()

    override fun onGamesError(throwable: Throwable) = ObserveGamesErrorAction(this, throwable).invoke()

    /**
     * Suspends; the action is given viewModelScope to run in.
     */
    override suspend fun onFavoritesLimit() = OnErrorSuspendAction(this).invoke(viewModelScope)

    data class UiState(val model: PopularCasinoUiModel = PopularCasinoUiModel(loading = true))

    private companion object {
        const val BANNERS_TYPE = "virtual"
    }
}
