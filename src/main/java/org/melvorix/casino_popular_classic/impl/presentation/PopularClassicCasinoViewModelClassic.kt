/*
 * Loads and exposes one partition's classic casino tab. The partition comes from the
 * SavedStateHandle under KEY_PARTITION and falls back to SLOTS when absent, and the banners type
 * is "casino_promo". init starts loadData, then hands collectScreen a setter for viewState plus
 * the ViewState constructor to wrap each model.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.casino_popular.impl.presentation.MessageSender
import org.melvorix.casino_popular.impl.presentation.PopularCasinoBaseViewModel
import org.melvorix.casino_popular.impl.presentation.PopularCasinoUiModel
import org.melvorix.popular.impl.data.CasinoPartitions
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import resources.ResourceManager

/**
 * The classic popular casino tab of one partition (live casino or slots, from the screen's
 * arguments): promo banners, categories and games.
 */
class PopularClassicCasinoViewModelClassic @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    repository: PopularRepository,
    resourceManager: ResourceManager,
    messageSender: MessageSender,
) : PopularCasinoBaseViewModel(
    savedStateHandle.get<Int>(KEY_PARTITION) ?: CasinoPartitions.SLOTS,
    BANNERS_TYPE,
    repository,
    resourceManager,
    messageSender,
) {

    val messageHandler: MessageSender get() = messageSender

    /** The promo banners at the top of the tab. */
    val promoEntitiesState get() = bannersState

    private val viewStateFlow = MutableStateFlow(ViewState())

    var viewState: ViewState
        get() = viewStateFlow.value
        set(value) {
            viewStateFlow.value = value
        }

    init {
        loadData()
        // collectScreen writes each new ViewState through the viewState property, which is what
        // viewState() observers see.
        collectScreen(StateCollector(::viewState), ::ViewState)
    }

    fun viewState(): StateFlow<ViewState> = viewStateFlow

    data class ViewState(val model: PopularCasinoUiModel = PopularCasinoUiModel(loading = true))

    /**
     * Dagger generates this factory. The SavedStateHandle is the one argument the caller supplies;
     * everything else comes from the graph.
     */
    @AssistedFactory
    interface Factory : ViewModelFactory2<PopularClassicCasinoViewModelClassic>

    companion object {
        /**
         * Public because the fragment's newInstance writes the partition under this key.
         */
        const val KEY_PARTITION = "PARTITION_ID"
        private const val BANNERS_TYPE = "casino_promo"
    }
}
