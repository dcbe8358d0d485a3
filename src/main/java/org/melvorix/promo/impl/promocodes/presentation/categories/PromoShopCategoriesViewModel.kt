/*
 * Loads the items of one shop category as soon as the view model is created, and again each time
 * retry is tapped. The screen is in exactly one state at a time: Loading, Content, EmptyState or
 * ErrorState. A ServerException also sends its message through a buffered channel, and the error
 * state's retry action calls load. Tapping an item opens its detail screen through the router, and
 * back leaves through the router.
 */
package org.melvorix.promo.impl.promocodes.presentation.categories

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.promocodes.data.PromoShopRepository
import org.melvorix.promo.impl.promocodes.navigation.PromoShopDetailScreen
import org.melvorix.promo.impl.promocodes.presentation.detail.toUi
import org.melvorix.promo.impl.promocodes.presentation.shop.models.PromoShopItemUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** All items of one shop category; a failed load offers a retry, a refusal also comes as a message. */
class PromoShopCategoriesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Named(PROMO_SHOP_CATEGORY_ID) private val categoryId: Long,
    private val repository: PromoShopRepository,
    private val router: Router,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    /**
     * Content holds the mapped items. ErrorState and EmptyState carry the Lottie setup for the
     * empty view.
     */
    sealed interface PromoShopCategoriesScreenState {
        class Content(val categories: List<AdapterItem>) : PromoShopCategoriesScreenState
        object Loading : PromoShopCategoriesScreenState
        class ErrorState(val config: LottieConfig) : PromoShopCategoriesScreenState
        class EmptyState(val config: LottieConfig) : PromoShopCategoriesScreenState
    }

    private val screenState = MutableStateFlow<PromoShopCategoriesScreenState>(PromoShopCategoriesScreenState.Loading)
    /**
     * Buffered, so a message is kept even when nothing is collecting at the moment it is sent.
     */
    private val errorMessages = Channel<String>(Channel.BUFFERED)

    init {
        load()
    }

    fun screenStateFlow(): Flow<PromoShopCategoriesScreenState> = screenState

    fun errorMessageFlow(): Flow<String> = errorMessages.receiveAsFlow()

    private fun load() {
        // Set again on every retry, so the error view gives way to progress at once.
        screenState.value = PromoShopCategoriesScreenState.Loading
        viewModelScope.launch {
            try {
                // The server answers with a list of categories, and the items of every returned
                // category are shown together.
                val items = repository.categories(categoryId).flatMap { it.items }.map { it.toUi() }
                // An empty list gives the search-style empty view. Any items at all give Content.
                screenState.value = if (items.isEmpty()) {
                    PromoShopCategoriesScreenState.EmptyState(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.promo_shop_category_empty))
                } else {
                    PromoShopCategoriesScreenState.Content(items)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not shown as a load error.
                throw e
            } catch (e: Exception) {
                // Only a server refusal sends a message. Every failure, refusal or not, ends in
                // the retry state.
                if (e is ServerException) errorMessages.send(e.message)
                screenState.value = PromoShopCategoriesScreenState.ErrorState(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.promo_shop_load_failed, R.string.promo_retry, ::load)
                )
            }
        }
    }

    /**
     * Only the item's id goes to the detail screen.
     */
    fun onItemCategoryClicked(item: PromoShopItemUiModel) = router.navigateTo(PromoShopDetailScreen(item.id))

    fun onBackClicked() = router.exit()
}

/** The name the category screen's component binds its category id under. */
const val PROMO_SHOP_CATEGORY_ID = "PROMO_SHOP_CATEGORY_ID"

