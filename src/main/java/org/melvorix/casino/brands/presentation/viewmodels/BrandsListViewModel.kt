/*
 * Loads the brand list once when created and exposes it, with an error config, as two state flows
 * for the fragment. A load failure leaves the list empty and fills the error. A brand tap
 * navigates to that brand's games screen. The view model also accumulates scroll steps into
 * contentOffset so a re-created list can return to its place.
 */
package org.melvorix.casino.brands.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.navigation.BrandGamesScreen
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/** The casino's brands (game providers); a brand opens its games. */
class BrandsListViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : BaseViewModel() {

    /**
     * Empty until the load succeeds; it stays empty after a failure.
     */
    private val brands = MutableStateFlow<List<BrandUiModel>>(emptyList())
    /**
     * Null means no error to show.
     */
    private val error = MutableStateFlow<LottieErrorConfig?>(null)

    /** How far the list was scrolled down, so a re-created list goes back there. */
    var contentOffset: Int = 0
        private set

    init {
        viewModelScope.launch {
            // Loaded only once, in init; this class never retries.
            try {
                brands.value = repository.brands()
            } catch (e: Exception) {
                error.value = lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error)
            }
        }
    }

    fun brands(): StateFlow<List<BrandUiModel>> = brands

    fun error(): StateFlow<LottieErrorConfig?> = error

    fun onBrandClick(id: Long, brand: BrandUiModel) =
        router.navigateTo(BrandGamesScreen(id, brand.name))

    /** [dy]: the list's last scroll step on the screen [screenName]. */
    fun onContentPositionChanged(screenName: String, dx: Int, dy: Int) {
        // Summed over steps and floored at 0: offset 100 with dy -150 gives 0, not -50.
        contentOffset = (contentOffset + dy).coerceAtLeast(0)
    }
}
