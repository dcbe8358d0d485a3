/*
 * Loads one shop item, the account's points and the other items of the same category, and runs the
 * purchase. load starts from init, finds the category whose items contain the id, and turns the
 * result into the single state. onBuyClick reuses the current Content and calls repository.buy. On
 * success it replaces the state with the new point balance and sends the code on the bought
 * channel, and failures go to the error-dialog channel. The buying flag stops a second purchase
 * from starting while one is in flight.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import org.melvorix.promo.impl.promocodes.data.PromoShopItemResponse
import org.melvorix.promo.impl.promocodes.data.PromoShopRepository
import org.melvorix.promo.impl.promocodes.navigation.PromoShopDetailScreen
import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopItemUiModel
import org.melvorix.promo.impl.promocodes.presentation.utils.PromoDialogData
import org.melvorix.ui_common.router.Router

/**
 * A shop item with the account's points and the other items of its category. Buy is offered while
 * the points cover the price; a purchase shows the promo code it gave and the points left.
 */
class PromoShopDetailViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: PromoShopRepository,
    private val router: Router,
    private val context: Context,
) : ViewModel() {

    /**
     * Content is rebuilt rather than changed, and canBuy is computed from its points and the
     * item's price.
     */
    sealed interface State {
        object Loading : State
        class Content(val item: PromoShopItemUiModel, val points: Int, val related: List<PromoShopItemUiModel>) : State {
            /**
             * For example, 300 points against a price of 300 gives true, and 299 gives false.
             */
            val canBuy: Boolean get() = points >= item.price
        }
        class Error(val message: String) : State
    }

    /**
     * A missing argument falls back to 0. That leads to the missing-item error when no item has
     * that id.
     */
    private val itemId: Long = savedStateHandle[PromoShopDetailFragment.EXTRA_ITEM_ID] ?: 0L
    private val state = MutableStateFlow<State>(State.Loading)
    /**
     * A buffered channel holds events sent while nothing collects. receiveAsFlow hands each event
     * to a single collector, so a code or dialog is shown once.
     */
    private val bought = Channel<String>(Channel.BUFFERED)
    private val errorDialogs = Channel<PromoDialogData>(Channel.BUFFERED)
    /**
     * Read on the click and reset in the launched coroutine, both on viewModelScope's main
     * dispatcher.
     */
    private var buying = false

    val stateFlow: Flow<State> = state
    val boughtFlow: Flow<String> = bought.receiveAsFlow()
    val errorDialogFlow: Flow<PromoDialogData> = errorDialogs.receiveAsFlow()

    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            state.value = try {
                // Categories are fetched whole and searched for the one containing itemId; if
                // several contain it, the first match wins.
                val category = repository.categories().firstOrNull { c -> c.items.any { it.id == itemId } }
                // first cannot fail here, because the category was chosen for holding an item with
                // this id.
                val item = category?.items?.first { it.id == itemId }
                // Points are fetched only after the item is found. A failure in either call ends
                // in the generic load error below.
                if (category == null || item == null) State.Error(context.getString(R.string.promo_shop_item_missing))
                else State.Content(item.toUi(), repository.points(), category.items.filter { it.id != itemId }.map { it.toUi() })
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope ends the coroutine instead of setting
                // an error state.
                throw e
            } catch (e: Exception) {
                State.Error(context.getString(R.string.promo_shop_load_failed))
            }
        }
    }

    fun onBuyClick() {
        // There is nothing to buy until the item has loaded.
        val content = state.value as? State.Content ?: return
        if (buying || !content.canBuy) return
        // Set before launching so that a second tap is ignored, and cleared in finally whatever
        // the outcome.
        buying = true
        viewModelScope.launch {
            try {
                val purchase = repository.buy(content.item.id)
                // The item and the related list are kept and only the points change, which also
                // recomputes canBuy. For example, if the server reports 200 left, Buy stays
                // enabled only if this item costs at most 200.
                state.value = State.Content(content.item, purchase.points, content.related)
                bought.send(purchase.code)
            } catch (e: CancellationException) {
                throw e
            } catch (e: ServerException) {
                // Server refusals show the server's own message, and other failures use a generic
                // text.
                errorDialogs.send(PromoDialogData(context.getString(R.string.caution), e.message))
            } catch (e: Exception) {
                errorDialogs.send(PromoDialogData(context.getString(R.string.caution), context.getString(R.string.promo_shop_load_failed)))
            } finally {
                buying = false
            }
        }
    }

    fun onShopClick(item: PromoShopItemUiModel) = router.navigateTo(PromoShopDetailScreen(item.id))

    fun onBackClicked() = router.exit()
}

/**
 * Maps a response to the row model. The shop view model also imports this to build its item rows.
 */
fun PromoShopItemResponse.toUi() = PromoShopItemUiModel(id, categoryId, name, description, price)
