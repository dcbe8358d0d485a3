/*
 * Drives the promo shop screen: a load on each resume, a points refresh on request, and navigation
 * from category heads and items. onResumed cancels any earlier load, shows the shimmer, and
 * fetches categories and then points. It then publishes a Content built by rows, and onPaused
 * cancels a load that has not finished. The search query lives in the SavedStateHandle and is read
 * when rows are built. The collapsed flag set by the screen decides whether the shimmer covers the
 * points header. Points and the request button's enabled state have flows of their own, apart from
 * the screen state.
 */
package org.melvorix.promo.impl.promocodes.presentation.shop.viewmodel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.promocodes.data.PromoShopCategoryResponse
import org.melvorix.promo.impl.promocodes.data.PromoShopRepository
import org.melvorix.promo.impl.promocodes.navigation.PromoShopCategoriesScreen
import org.melvorix.promo.impl.promocodes.navigation.PromoShopDetailScreen
import org.melvorix.promo.impl.promocodes.presentation.detail.toUi
import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopCategoryUiModel
import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopItemUiModel
import org.melvorix.promo.impl.promocodes.presentation.utils.PromoDialogData
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * The promo shop: the account's bonus points over the shop's categories, each with its first items
 * (those matching the search query, when there is one). Loaded on resume; "request points" asks the
 * server for the points again. A refusal comes as a dialog, a failed request as the error view.
 */
class PromoShopViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: PromoShopRepository,
    private val router: Router,
    private val context: Context,
) : ViewModel() {

    /**
     * Wraps the saved query text for the screen; an empty text means no search.
     */
    class SearchQuery(val text: String) {
        val isEmpty: Boolean get() = text.isEmpty()
    }

    /**
     * Both flags are true in every Content built in this class.
     */
    class PromoShopContentModel(val showPoints: Boolean, val showRequestButton: Boolean, val categories: List<AdapterItem>)

    sealed interface PromoShopScreenState {
        object Idle : PromoShopScreenState
        class Content(val model: PromoShopContentModel) : PromoShopScreenState
        class Shimmer(val showBonusPointsShimmer: Boolean) : PromoShopScreenState
        /**
         * isDialogError is true for server refusals, which also send a dialog, and false for other
         * failures.
         */
        class Error(val message: String, val isDialogError: Boolean) : PromoShopScreenState
    }

    /**
     * Saved under EXTRA_SEARCH_QUERY with an empty default. An empty query matches every item
     * name.
     */
    private val query = savedStateHandle.getStateFlow(EXTRA_SEARCH_QUERY, "")
    private val screenState = MutableStateFlow<PromoShopScreenState>(PromoShopScreenState.Idle)
    /**
     * Stays off until a load succeeds, and is turned off while a points request runs.
     */
    private val buttonEnabled = MutableStateFlow(false)
    private val amount = MutableStateFlow(0)
    private val errorMessages = Channel<String>(Channel.BUFFERED)
    private val errorDialogs = Channel<PromoDialogData>(Channel.BUFFERED)
    /**
     * Tracks the running load so that a later resume or a pause can cancel it.
     */
    private var loading: Job? = null
    /**
     * Not saved, so after recreation it starts as not collapsed.
     */
    private var appBarCollapsed = false

    val screenStateFlow: Flow<PromoShopScreenState> = screenState
    val isButtonEnabledFlow: Flow<Boolean> = buttonEnabled
    val amountFlow: Flow<Int> = amount
    val errorMessageFlow: Flow<String> = errorMessages.receiveAsFlow()
    val errorDialogFlow: Flow<PromoDialogData> = errorDialogs.receiveAsFlow()

    fun searchQueryFlow(): Flow<SearchQuery> = query.map(::SearchQuery)

    fun onResumed() {
        // Only one load runs at a time: a resume during a load restarts it.
        loading?.cancel()
        loading = viewModelScope.launch {
            // The points header shimmers only while the app bar is not collapsed.
            screenState.value = PromoShopScreenState.Shimmer(showBonusPointsShimmer = !appBarCollapsed)
            try {
                // Categories are fetched first and points second. Amount and the button change
                // only after both calls succeed.
                val categories = repository.categories()
                amount.value = repository.points()
                buttonEnabled.value = true
                screenState.value = PromoShopScreenState.Content(PromoShopContentModel(true, true, rows(categories)))
            } catch (e: CancellationException) {
                // Rethrown so a cancel from onPaused or a newer onResumed ends the coroutine
                // without an error state.
                throw e
            } catch (e: ServerException) {
                // Server refusals set the error state and also send the dialog.
                screenState.value = PromoShopScreenState.Error(e.message, isDialogError = true)
                errorDialogs.send(PromoDialogData(context.getString(R.string.caution), e.message))
            } catch (e: Exception) {
                // Other failures show only the error view, with no dialog.
                screenState.value = PromoShopScreenState.Error(context.getString(R.string.promo_shop_load_failed), isDialogError = false)
            }
        }
    }

    fun onPaused() {
        // The state stays wherever the load had reached, for example the shimmer. The next
        // onResumed starts over.
        loading?.cancel()
    }

    fun onRequestClick() {
        // Disabled during the request so taps cannot stack. finally turns it back on, even after a
        // failure.
        buttonEnabled.value = false
        viewModelScope.launch {
            try {
                // Only the points change; categories and screen state stay as they are.
                amount.value = repository.points()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Every failure here, server refusals included, becomes the generic message.
                errorMessages.send(context.getString(R.string.promo_shop_load_failed))
            } finally {
                buttonEnabled.value = true
            }
        }
    }

    fun setAppBarCollapsed(collapsed: Boolean) {
        // Only affects the shimmer of the next load, not the current state.
        appBarCollapsed = collapsed
    }

    fun onCategoryClick(category: PromoShopCategoryUiModel) = router.navigateTo(PromoShopCategoriesScreen(category.id, category.name))

    fun onPromoClick(item: PromoShopItemUiModel) = router.navigateTo(PromoShopDetailScreen(item.id))

    /**
     * Filters each category's items by a case-insensitive substring match on the name. For
     * example, the query gift matches Gift card, and an empty query keeps every item.
     */
    private fun rows(categories: List<PromoShopCategoryResponse>): List<AdapterItem> = categories.flatMap { category ->
        val items = category.items.filter { it.name.contains(query.value, ignoreCase = true) }
        // Categories with no matching item are left out. Otherwise the head row comes first,
        // followed by at most three items; for example, five matches give a head plus three rows.
        if (items.isEmpty()) emptyList() else listOf(PromoShopCategoryUiModel(category.id, category.name)) + items.take(ITEMS_PER_CATEGORY).map { it.toUi() }
    }

    companion object {
        const val EXTRA_SEARCH_QUERY = "EXTRA_SEARCH_QUERY"
        /**
         * The cap on items shown per category on this page; the head's tap opens the whole
         * category.
         */
        private const val ITEMS_PER_CATEGORY = 3
    }
}
