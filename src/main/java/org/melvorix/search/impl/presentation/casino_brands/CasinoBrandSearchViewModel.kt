/*
 * The query is held as a flow, and each new non-null query becomes a Paging flow backed by
 * SearchPagingSource and SearchRepository.brands. That flow is cached in the view model's scope,
 * so collecting it again keeps the pages already loaded. The screen state is tracked apart from
 * the list: search sets Idle or Loading, and the screen reports back through onListSize and
 * onError to move it to Content, Empty or Error.
 */
package org.melvorix.search.impl.presentation.casino_brands

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.navigation.AggregatorPublisherGamesScreen
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.client1.R
import org.melvorix.search.impl.data.SearchPagingSource
import org.melvorix.search.impl.data.SearchRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet

/**
 * The brands tab of the search: the casino's brands whose name holds the query, paged. An empty
 * query finds nothing and leaves the tab idle. A tapped brand opens its games.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CasinoBrandSearchViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: SearchRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : ViewModel() {

    sealed interface UiState {
        data class Empty(val config: LottieConfig) : UiState
        data class Error(val config: LottieConfig) : UiState
        data object Loading : UiState
        data object Content : UiState
        data object Idle : UiState
    }

    /** The query searched; null after [reset], so the next query is searched even when it is the same. */
    private val query = MutableStateFlow<String?>(null)
    private val state = MutableStateFlow<UiState>(UiState.Idle)

    /**
     * flatMapLatest drops the previous query's pager as soon as a new text arrives. A null query,
     * before any search or after reset, emits nothing, so the list keeps what it last showed.
     */
    private val pagingData: Flow<PagingData<BrandUiModel>> = query.filterNotNull().flatMapLatest { text ->
        if (text.isEmpty()) {
            // An empty query yields an empty list without calling the server.
            flowOf(PagingData.empty())
        } else {
            // initialLoadSize equals pageSize so that page numbers stay aligned with the loader:
            // page n always covers items n*20 to n*20+19.
            Pager(PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false)) {
                SearchPagingSource { page, size -> repository.brands(text, page, size) }
            }.flow
        }
    }.cachedIn(viewModelScope)

    fun pagingData(): Flow<PagingData<BrandUiModel>> = pagingData

    fun screenState(): StateFlow<UiState> = state

    fun search(text: String) {
        // Repeating the current query is ignored so the pager is not rebuilt. After reset the
        // value is null, so any text passes.
        if (text == query.value) return
        query.value = text
        state.value = if (text.isEmpty()) UiState.Idle else UiState.Loading
    }

    fun onBrandClick(brand: BrandUiModel) =
        router.navigateTo(AggregatorPublisherGamesScreen(CasinoRepository.CASINO_PARTITION, brand.id, brand.name))

    /**
     * Every load failure shows the same error view; the throwable is not inspected.
     */
    fun onError(throwable: Throwable) {
        state.value = UiState.Error(lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.search_brands_error))
    }

    /**
     * Takes the adapter's item count. For a non-empty query, a count of 0 means Empty and any
     * other count means Content.
     */
    fun onListSize(size: Int) {
        // Ignored while no query or an empty one is set, so an idle tab stays Idle.
        if (query.value.isNullOrEmpty()) return
        state.value = if (size == 0) UiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.nothing_found)) else UiState.Content
    }

    fun reset() {
        // Clearing to null rather than to an empty text lets the same text be searched again and
        // keeps the pager flow from emitting.
        query.value = null
        state.value = UiState.Idle
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
