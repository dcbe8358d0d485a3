package org.melvorix.sportgame.impl.markets_settings.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.sportgame.impl.markets_settings.data.MarketsSettings
import org.melvorix.sportgame.impl.markets_settings.data.MarketsSettingsRepository
import org.melvorix.sportgame.impl.markets_settings.presentation.models.MarketSettingType
import org.melvorix.sportgame.impl.markets_settings.presentation.models.SettingActionType
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import uimodels.DescriptionUiItem
import uimodels.MarketSettingUiItem
import uimodels.SettingActionUiItem
import uimodels.SettingDescription
import uimodels.SettingGroupUiItem
import uimodels.SettingsListItem

/**
 * The markets settings: the pinned markets first (dragged into the user's order), then the others;
 * a tap pins or unpins a market, reset gives the server's default. Every change is kept by the server.
 */
class MarketsSettingsViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: MarketsSettingsRepository,
) : ViewModel() {

    private val items = MutableStateFlow<List<SettingsListItem>>(emptyList())
    private val loading = MutableStateFlow(true)
    private var pinned: List<MarketSettingUiItem> = emptyList()
    private var shown: MarketsSettings? = null
    private val notSaved = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val itemsState: Flow<List<SettingsListItem>> get() = items
    val loadingState: Flow<Boolean> get() = loading

    /** The server did not take a change: the list is back at the last kept settings (a drag moved the rows on screen only). */
    val notSavedEvents: Flow<Unit> get() = notSaved

    init {
        update { repository.settings() }
    }

    fun onMarketClicked(item: MarketSettingUiItem) {
        val ids = pinned.map { it.id }
        update { repository.pin(if (item.type == MarketSettingType.PINNED) ids - item.id else ids + item.id) }
    }

    /** Both rows are pinned markets (the adapter moves no other); the first pinned row is after its header. */
    fun onItemsMoved(fromPosition: Int, toPosition: Int) {
        pinned = pinned.toMutableList().apply { add(toPosition - 1, removeAt(fromPosition - 1)) }
    }

    fun onDragFinished() {
        val ids = pinned.map { it.id }
        update { repository.pin(ids) }
    }

    fun onActionClicked(type: SettingActionType) {
        if (type == SettingActionType.RESET) update { repository.reset() }
    }

    private fun update(request: suspend () -> MarketsSettings) {
        loading.value = true
        viewModelScope.launch {
            try {
                show(request())
            } catch (e: Exception) {
                shown?.let { show(it) }
                notSaved.tryEmit(Unit)
            }
            loading.value = false
        }
    }

    private fun show(settings: MarketsSettings) {
        shown = settings
        val byId = settings.markets.associateBy { it.id }
        pinned = settings.pinned.mapNotNull { byId[it] }.map { MarketSettingUiItem(it.id, it.name, MarketSettingType.PINNED, true) }
        val others = settings.markets.filter { it.id !in settings.pinned }.map { MarketSettingUiItem(it.id, it.name, MarketSettingType.OTHER, false) }
        items.value = listOf(SettingGroupUiItem(MarketSettingType.PINNED)) + pinned + DescriptionUiItem(SettingDescription.PINNED_ORDER) +
            SettingGroupUiItem(MarketSettingType.OTHER) + others + SettingActionUiItem(SettingActionType.RESET)
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<MarketsSettingsViewModel>
}
