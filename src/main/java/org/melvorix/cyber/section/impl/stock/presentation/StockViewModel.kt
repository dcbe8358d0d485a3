/*
 * Loads the esports promotions once, when the view model is created, and publishes the page's
 * state through state: Loading first, then either the rows or the empty view. A tap on a row opens
 * its link through the router, and back exits.
 */
package org.melvorix.cyber.section.impl.stock.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.impl.stock.data.GetCyberStocksUseCase
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import qd.AppDispatchers
import resources.StringResources

/** A promotion's row. */
data class StockUiModel(val id: Long, val title: String, val description: String, val link: String) : AdapterItem

/** What the promotions page shows ([ScheduleFilterWrapper]: the empty view, no promotions or a failed load). */
sealed interface ScheduleUiState {
    object Loading : ScheduleUiState

    class ScheduleFilterWrapper(val lottieConfig: LottieConfig) : ScheduleUiState

    class Content(val items: List<AdapterItem>) : ScheduleUiState
}

/** The esports promotions: a tap opens the promotion's rules page, back leaves. */
class StockViewModel(
    private val getCyberStocksUseCase: GetCyberStocksUseCase,
    private val router: Router,
    private val lottieConfigurator: LottieConfigurator,
    dispatchers: AppDispatchers,
) : ViewModel() {

    /**
     * Starts as Loading, so a collector sees the loading state until the one request finishes.
     */
    private val stateFlow = MutableStateFlow<ScheduleUiState>(ScheduleUiState.Loading)

    val state: StateFlow<ScheduleUiState> = stateFlow

    init {
        viewModelScope.launch(dispatchers.io) {
            // An empty list gives the data_is_missing view, and a non-empty one maps each
            // promotion field by field into a row. Any exception from the request becomes the
            // data_retrieval_error view; nothing here loads again, so this state stays for the
            // view model's life.
            stateFlow.value = runCatching { getCyberStocksUseCase() }.fold(
                onSuccess = { stocks ->
                    if (stocks.isEmpty()) empty(StringResources.data_is_missing)
                    else ScheduleUiState.Content(stocks.map { StockUiModel(it.id, it.title, it.description, it.link) })
                },
                onFailure = { empty(StringResources.data_retrieval_error) },
            )
        }
    }

    fun onItemClick(item: StockUiModel) {
        router.openLink(item.link)
    }

    fun onBackClick() {
        router.exit()
    }

    /**
     * The no-data and failure cases both use LottieSet.ERROR and differ only in the message
     * resource.
     */
    private fun empty(message: Int) = ScheduleUiState.ScheduleFilterWrapper(lottieConfigurator.getLottieConfig(LottieSet.ERROR, message))
}
