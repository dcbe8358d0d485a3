/*
 * Holds the account's promo codes and builds the list screen state from them. load fetches the
 * codes into the codes field and calls render. render derives the chips from the distinct statuses
 * and filters the codes by the status saved under KEY_STATUS. A chip tap stores the new status and
 * re-renders from the cached codes without a request. The chosen status and the app bar's expanded
 * flag live in the SavedStateHandle, while the codes are refetched on each load.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.viewmodel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bp2.PromoCodeListChipUiModel
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.promocodes.data.PromoCodeItemResponse
import org.melvorix.promo.impl.promocodes.data.PromoShopRepository
import org.melvorix.promo.impl.promocodes.navigation.PromoShopDetailScreen
import org.melvorix.ui_common.router.Router
import promolistmodels.PromoCodeListInfoUiModel
import promoshopmodels.PromoShopItemUiModel
import promoutils.PromoDialogData

/**
 * The account's promo codes, narrowed by the chosen status chip ("All" first, then each status the
 * codes have). A refusal from the server comes as a dialog, a failed request as a message.
 */
class PromoCodeListViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: PromoShopRepository,
    private val router: Router,
    private val context: Context,
) : ViewModel() {

    sealed interface PromoCodeListScreenState {
        object Loading : PromoCodeListScreenState
        class Content(val chips: List<PromoCodeListChipUiModel>, val codes: List<PromoCodeListInfoUiModel>) : PromoCodeListScreenState
        object Empty : PromoCodeListScreenState
    }

    /**
     * Holds the last successful fetch, which render reads. A failed load leaves it unchanged.
     */
    private var codes: List<PromoCodeItemResponse> = emptyList()
    private val screenState = MutableStateFlow<PromoCodeListScreenState>(PromoCodeListScreenState.Loading)
    /**
     * Buffered, so messages sent while nothing collects wait for the next collector.
     */
    private val errorMessages = Channel<String>(Channel.BUFFERED)
    private val errorDialogs = Channel<PromoDialogData>(Channel.BUFFERED)

    val screenStateFlow: Flow<PromoCodeListScreenState> = screenState
    val errorMessageFlow: Flow<String> = errorMessages.receiveAsFlow()
    val errorDialogFlow: Flow<PromoDialogData> = errorDialogs.receiveAsFlow()

    /** Whether the chips' app bar was last seen expanded; the screen restores it. */
    val isAppBarExpanded: Boolean get() = savedStateHandle[KEY_EXPANDED] ?: true

    fun load() {
        viewModelScope.launch {
            try {
                // On success the cached codes are replaced before render reads them. A failure
                // skips both.
                codes = repository.codes()
                render()
            } catch (e: CancellationException) {
                throw e
            } catch (e: ServerException) {
                errorDialogs.send(PromoDialogData(context.getString(R.string.caution), e.message))
                // A failed load shows the empty view, even if an earlier load left codes cached.
                screenState.value = PromoCodeListScreenState.Empty
            } catch (e: Exception) {
                errorMessages.send(context.getString(R.string.promo_codes_load_failed))
                screenState.value = PromoCodeListScreenState.Empty
            }
        }
    }

    fun onChipItemClicked(chip: PromoCodeListChipUiModel) {
        // Stored in saved state so the choice survives recreation. The All chip stores an empty
        // status.
        savedStateHandle[KEY_STATUS] = chip.status
        render()
    }

    fun updateAppBarState(isExpanded: Boolean) {
        savedStateHandle[KEY_EXPANDED] = isExpanded
    }

    fun onShopClick(item: PromoShopItemUiModel) = router.navigateTo(PromoShopDetailScreen(item.id))

    private fun render() {
        // With no codes there are no chips either, because Empty hides them.
        if (codes.isEmpty()) {
            screenState.value = PromoCodeListScreenState.Empty
            return
        }
        // Chips follow the order in which statuses first appear. For example, statuses Active,
        // Used, Active give the chips All, Active, Used.
        val statuses = codes.map { it.status }.distinct()
        // A saved status that no code has any more falls back to empty, which selects All. For
        // example, a saved Expired with only Active and Used codes selects All.
        val chosen = savedStateHandle.get<String>(KEY_STATUS).orEmpty().takeIf { it in statuses }.orEmpty()
        val chips = listOf(PromoCodeListChipUiModel("", context.getString(R.string.promo_chip_all), chosen.isEmpty())) +
            statuses.map { PromoCodeListChipUiModel(it, it, it == chosen) }
        // For example, choosing Used over codes Active, Used, Active keeps one row, and choosing
        // All keeps all three.
        val shown = codes.filter { chosen.isEmpty() || it.status == chosen }
            .map { PromoCodeListInfoUiModel(it.code, it.name, it.status, it.date) }
        screenState.value = PromoCodeListScreenState.Content(chips, shown)
    }

    private companion object {
        /**
         * These are keys in the SavedStateHandle. Renaming them drops values already saved under
         * the old names.
         */
        const val KEY_STATUS = "PROMO_LIST_STATUS"
        const val KEY_EXPANDED = "PROMO_LIST_EXPANDED"
    }
}
