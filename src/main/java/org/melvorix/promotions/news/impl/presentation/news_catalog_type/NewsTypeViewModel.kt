/*
 * Loads one banner category when the view model is created and exposes the result as UiState. A
 * tap first checks for a bonus account, then opens the banner's deep link through an effect or its
 * site link through the router. Failures become an Empty state with a retry action, and tapping
 * retry calls load again.
 */
package org.melvorix.promotions.news.impl.presentation.news_catalog_type

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bannerparams.BannerTypeParams
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.onex.domain.info.banners.models.BannerCategoryTypeEnum
import com.onex.domain.info.banners.models.BannerModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.promotions.news.impl.data.NewsRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.StringResources

/** The banners of one category; a tap opens the banner's app route or site page. */
class NewsTypeViewModel @Inject constructor(
    private val params: BannerTypeParams,
    private val repository: NewsRepository,
    private val tokenRefresher: TokenRefresher,
    private val gamesInteractor: GamesInteractor,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : ViewModel() {

    private val uiState = MutableStateFlow<UiState>(UiState.Loading)
    private val effects = OneExecuteActionFlow<Effect>()

    val uiStateFlow: Flow<UiState> get() = uiState
    val eventFlow: Flow<Effect> get() = effects

    init {
        load()
    }

    /**
     * Sets Loading before starting, so a retry from the error view shows loading again. An empty
     * list gives the search empty view, and any thrown exception gives the error view.
     */
    private fun load() {
        uiState.value = UiState.Loading
        viewModelScope.launch {
            uiState.value = try {
                repository.banners(params.bannerType).takeIf { it.isNotEmpty() }?.let { UiState.Banners(it) }
                    ?: UiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.news_empty))
            } catch (e: Exception) {
                // Passing ::load as the action lets the error view's button repeat the whole
                // request.
                UiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error, StringResources.casino_try_again, ::load))
            }
        }
    }

    fun onBannerClick(screenName: String, type: BannerCategoryTypeEnum, banner: BannerModel) {
        viewModelScope.launch {
            // The branches are checked in order, and the first match wins.
            when {
                // The balance is checked only when a token exists, so a logged-out user goes
                // straight to the banner checks. If loading the balance fails, the account counts
                // as not a bonus account.
                tokenRefresher.token.isNotEmpty() && runCatching { gamesInteractor.loadBalance().bonus }.getOrDefault(false) ->
                    effects.emit(Effect.AccessDenied)
                // A banner without action does nothing when tapped.
                !banner.action -> Unit
                // A deep link wins over a site link. If both are empty, the tap does nothing.
                banner.deeplink.isNotEmpty() -> effects.emit(Effect.OpenDeepLink(banner.deeplink))
                banner.siteLink.isNotEmpty() -> router.openLink(banner.siteLink)
            }
        }
    }

    fun onBackClick() = router.exit()

    sealed interface UiState {
        data object Loading : UiState
        data class Banners(val banners: List<BannerModel>) : UiState
        data class Empty(val config: LottieErrorConfig) : UiState
    }

    sealed interface Effect {
        data class OpenDeepLink(val deepLink: String) : Effect
        data object AccessDenied : Effect
    }
}
