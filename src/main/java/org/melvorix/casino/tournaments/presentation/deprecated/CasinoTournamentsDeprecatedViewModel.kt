/*
 * Backs the tournament banners screen. loadBanners moves bannersState from Loading to Loaded,
 * Empty or Error, and loadLoginState sets whether the auth buttons show. Banner taps are resolved
 * by CasinoBannersDelegate into events on the events flow. Log-in and registration taps go through
 * the router.
 */
package org.melvorix.casino.tournaments.presentation.deprecated

import androidx.lifecycle.viewModelScope
import auth.AuthScreenFacade
import com.onex.domain.info.banners.models.BannerModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.presentation.CasinoBannersDelegate
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/** The tournament banners of the casino; guests get the log-in and registration buttons. */
class CasinoTournamentsDeprecatedViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val bannersDelegate: CasinoBannersDelegate,
    private val lottieConfigurator: LottieConfigurator,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    /**
     * Starts false and stays so until loadLoginState runs.
     */
    private val authButtonsVisible = MutableStateFlow(false)
    private val bannersState = MutableStateFlow<UiState.BannersState>(UiState.BannersState.Loading)
    private val events = OneExecuteActionFlow<CasinoBannersDelegate.Event>()

    fun getAuthButtonsVisibleState(): Flow<Boolean> = authButtonsVisible

    fun getBannersState(): Flow<UiState.BannersState> = bannersState

    fun getEvents(): Flow<CasinoBannersDelegate.Event> = events

    fun loadLoginState() {
        // The buttons show only for a guest. The value is read once per call and is not observed.
        authButtonsVisible.value = !repository.isAuthorized()
    }

    fun loadBanners() {
        // Loading is set before the coroutine starts, so the screen shows it on a retry as well.
        bannersState.value = UiState.BannersState.Loading
        viewModelScope.launch {
            bannersState.value = try {
                val banners = repository.banners(CasinoRepository.TOURNAMENTS_BANNERS)
                // An empty result is its own state, with the search animation and the empty text,
                // not an error.
                if (banners.isEmpty()) {
                    UiState.BannersState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.casino_tournaments_empty))
                } else {
                    UiState.BannersState.Loaded(banners)
                }
            } catch (e: Exception) {
                // Any failure becomes Error. Its button calls loadBanners again, which starts over
                // from Loading.
                UiState.BannersState.Error(
                    lottieConfigurator.getLottieConfig(
                        LottieSet.ERROR,
                        StringResources.data_retrieval_error,
                        StringResources.casino_try_again,
                        ::loadBanners,
                    )
                )
            }
        }
    }

    fun onBannerClick(screenName: String, banner: BannerModel, position: Int) {
        viewModelScope.launch {
            // A failing delegate call is swallowed, and a null result emits nothing.
            runCatching { bannersDelegate.onBannerClick(banner) }.getOrNull()?.let { events.emit(it) }
        }
    }

    /**
     * Only the log-in screen receives screenName.
     */
    fun onLoginClick(screenName: String) = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen(screenName = screenName)))

    fun onRegistrationClick(screenName: String) = router.navigateTo(RegistrationScreen())

    sealed interface UiState {
        sealed interface BannersState : UiState {
            data object Loading : BannersState

            data class Loaded(val value: List<BannerModel>) : BannersState

            data class Empty(val config: LottieErrorConfig) : BannersState

            data class Error(val config: LottieErrorConfig) : BannersState
        }
    }
}
