/*
 * Shows one load of the day's expresses, line or live depending on the KEY_LIVE saved-state
 * argument, with no periodic update. load moves from Shimmer to Content (a header, then one row
 * per express), to EmptyState for an empty list, or to EmptyStateWithConfig with a retry on
 * failure. Adding an express to the coupon switches the nav bar to the coupon tab when it
 * succeeds. Back and the "all" link go through the router.
 */
package org.melvorix.feed.popularclassic.dayexpress

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.feed.popularclassic.dayexpress.models.DayExpressHeaderUiItem
import org.melvorix.feed.popularclassic.dayexpress.models.DayExpressUiItem
import org.melvorix.popular.impl.data.DayExpress
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.popular.impl.data.addExpress
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import resources.StringResources
import org.melvorix.popular.impl.presentation.retryConfig

/** The expresses of the day (line, or live when the screen's arguments say so). */
class PopularClassicDayExpressViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: PopularRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val router: OneXRouter,
    private val navBarRouter: NavBarRouter,
    private val couponRepository: CouponRepository,
) : BaseViewModel() {

    /**
     * A missing argument means line. It is read once, so the header and the "all" link always
     * agree.
     */
    private val live: Boolean = savedStateHandle.get<Boolean>(KEY_LIVE) ?: false
    private val state = MutableStateFlow<ScreenUiState>(ScreenUiState.Shimmer(true))

    val screenState: Flow<ScreenUiState> get() = state

    init {
        // The only automatic load; later loads come from the retry alone.
        load()
    }

    private fun load() {
        // Set synchronously before launching, so a retry replaces the error screen with the
        // shimmer at once.
        state.value = ScreenUiState.Shimmer(true)
        viewModelScope.launch {
            try {
                show(repository.expresses(live))
            } catch (e: Exception) {
                // The retry is load itself, so each tap starts a new request.
                state.value = ScreenUiState.EmptyStateWithConfig(
                    lottieConfigurator.retryConfig(::load)
                )
            }
        }
    }

    private fun show(list: List<DayExpress>) {
        state.value = if (list.isEmpty()) {
            ScreenUiState.EmptyState(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.popular_day_express_empty))
        } else {
            // The header gets live so that its title matches this screen's mode.
            ScreenUiState.Content(listOf(DayExpressHeaderUiItem(live)) + list.map(::DayExpressUiItem))
        }
    }

    /** Back leaves the screen. */
    fun onBackPressed() = router.exit()

    /** The express's events go to the coupon, and the coupon tab opens. */
    fun onAddExpressEventsToCouponClick(express: DayExpress) {
        viewModelScope.launch {
            // Moves to the coupon tab only after addExpress returns.
            runCatching { couponRepository.addExpress(express) }
                .onSuccess { navBarRouter.select(NavBarScreenTypes.Coupon()) }
        }
    }

    /** All the expresses of the day open on their page of the site. */
    fun onClickAllDayExpress() = router.openLink(if (live) "live/express" else "line/express")

    sealed interface ScreenUiState {
        data class Shimmer(val show: Boolean) : ScreenUiState
        data class Content(val items: List<org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem>) : ScreenUiState
        // EmptyState is an empty list, while EmptyStateWithConfig is a failure that carries the
        // retry.
        data class EmptyState(val lottieConfig: LottieConfig) : ScreenUiState
        data class EmptyStateWithConfig(val lottieConfig: LottieConfig) : ScreenUiState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<PopularClassicDayExpressViewModel>

    companion object {
        const val KEY_LIVE = "DAY_EXPRESS_LIVE"
    }
}
