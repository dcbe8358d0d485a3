/*
 * Loads the start page's banners and the casino partition's categories into state flows at
 * creation, and turns a failure of either read into an error config the fragment shows. Banner
 * taps are resolved by CasinoBannersDelegate against the banners currently held, and its answer is
 * emitted once through bannerEvents. Category taps navigate straight to that category's games.
 */
package org.melvorix.casino.mycasino.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import com.onex.domain.info.banners.models.BannerModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mh0.GamesCategory
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.navigation.RecommendedGamesScreen
import org.melvorix.casino.casino_core.presentation.CasinoBannersDelegate
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import resources.StringResources

/** The casino's start page: its banners and the partition's categories (a category opens its games). */
class MyCasinoViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val bannersDelegate: CasinoBannersDelegate,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : BaseViewModel() {

    private val banners = MutableStateFlow<List<BannerModel>>(emptyList())
    private val categories = MutableStateFlow<List<GamesCategory>>(emptyList())
    /**
     * null means no error. The fragment hides its empty view for null.
     */
    private val error = MutableStateFlow<LottieErrorConfig?>(null)
    /**
     * One-off banner results such as a deeplink to open or access denied.
     */
    private val bannerEvents = OneExecuteActionFlow<CasinoBannersDelegate.Event>()

    init {
        // Runs at creation. load is public, so a retry can call it again.
        load()
    }

    fun banners(): StateFlow<List<BannerModel>> = banners

    fun categories(): StateFlow<List<GamesCategory>> = categories

    fun error(): StateFlow<LottieErrorConfig?> = error

    fun bannerEvents(): Flow<CasinoBannersDelegate.Event> = bannerEvents

    fun load() {
        viewModelScope.launch {
            try {
                // Banners are read first. If that read throws, categories keep their old value and
                // the error is set. The error is cleared only after both reads succeed.
                banners.value = repository.banners(CasinoRepository.MY_CASINO_BANNERS)
                categories.value = repository.categories(CasinoRepository.CASINO_PARTITION)
                error.value = null
            } catch (e: Exception) {
                // Lists loaded earlier stay in their flows beneath the error.
                error.value = lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error)
            }
        }
    }

    /** [item] is the banner shown at [index] of the banners; [screenName] is the screen it was tapped on. */
    fun onBannerClicked(screenName: String, item: BannerCollectionItemModel, index: Int) {
        viewModelScope.launch {
            // A throwing delegate call becomes null and emits nothing. A successful call emits its
            // event once.
            runCatching { bannersDelegate.onBannerClick(banners.value, item.bannerId, index) }.getOrNull()?.let { bannerEvents.emit(it) }
        }
    }

    /**
     * The category's Int id is widened to Long for the screen.
     */
    fun onCategoryClicked(category: GamesCategory) = router.navigateTo(RecommendedGamesScreen(category.id.toLong()))
}
