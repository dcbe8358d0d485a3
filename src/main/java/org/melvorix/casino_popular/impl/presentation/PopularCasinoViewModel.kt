/*
 * Starts loading every section on creation, for the slots partition with the casino banner type.
 * It then passes an array of flows to SubscribeDataFlow and copies each value it emits into
 * screenState. The array holds a fixed false, the theme, the banner, category and games states,
 * and a favourites view of the games. A second collector watches refreshRequested: setting it to
 * true resets it to false and reloads every section. CasinoInfo takes the language from the
 * default locale and derives demo mode and wallet activity from authorization.
 */
package org.melvorix.casino_popular.impl.presentation

import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.themes.Theme
import content.ContentState
import content.dataOrNull
import domain.GetThemeUseCase
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.popular.impl.data.CasinoPartitions
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import resources.ResourceManager
import uimodel.GameItem

/**
 * The new popular screen's casino tab: banners, categories, games and the user's favourites,
 * combined into one [ScreenState].
 */
class PopularCasinoViewModel @Inject constructor(
    repository: PopularRepository,
    resourceManager: ResourceManager,
    messageSender: MessageSender,
    val configurator: LottieConfigurator,
    private val getThemeUseCase: GetThemeUseCase,
) : PopularCasinoBaseViewModel(CasinoPartitions.SLOTS, BANNERS_TYPE, repository, resourceManager, messageSender) {

    /**
     * The same repository the base class holds, under another name.
     */
    val userManager: PopularRepository = repository

    /** The user's language and account as the games are opened with them. */
    val infoProvider: () -> CasinoInfo = { CasinoInfo(Locale.getDefault().language, repository.isAuthorized()) }

    /** The casino plays only for a user whose account is open. */
    val checkAvailability: () -> Boolean = { repository.isAuthorized() }

    val screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val refreshRequested = MutableStateFlow(false)

    /**
     * Derived from gamesState: Content becomes Content of only the favourite items, and any other
     * state passes through unchanged. For example, 10 loaded games with 3 starred give Content of
     * those 3.
     */
    private val favoritesState: Flow<ContentState> = gamesState.map { state ->
        state.dataOrNull<List<GameItem>>()?.let { games -> ContentState.Content(games.filter { it.favorite }) } ?: state
    }

    init {
        // load sets each section to Loading synchronously, so the sections are already Loading
        // when the collectors start.
        loadData()
        viewModelScope.launch {
            // The theme is read once, when this array is built.
            SubscribeDataFlow(
                arrayOf(MutableStateFlow(false), MutableStateFlow(getThemeUseCase()), bannersState, categoriesState, gamesState, favoritesState),
                this@PopularCasinoViewModel,
            ).collect { screenState.value = it }
        }
        viewModelScope.launch {
            refreshRequested.collect { requested ->
                if (requested) {
                    // Reset before loading so that a later true is seen again. A StateFlow drops
                    // an equal value, so true set twice before collection triggers one reload.
                    refreshRequested.value = false
                    loadData()
                }
            }
        }
    }

    fun screenState(): StateFlow<ScreenState> = screenState

    fun isFeatureOn(): Boolean = true

    sealed interface ScreenState {
        data object Loading : ScreenState

        data class Error(val config: LottieConfig) : ScreenState

        /** [demo]: a guest sees the games in demo mode; [bonusBalance]: the bonus account cannot play. */
        data class Content(
            val model: PopularCasinoUiModel,
            val favorites: List<GameItem>,
            val night: Boolean,
            val demo: Boolean,
            val bonusBalance: Boolean,
            val available: Boolean,
        ) : ScreenState
    }

    /** What the screen needs to know of the user: language, currency, settings and wallet. */
    class CasinoInfo(private val language: String, private val authorized: Boolean) {
        fun languageCode(): String = language

        fun currency(): String = ""

        /**
         * Demo is the inverse of authorized: a guest gets settings with isDemo true and an
         * inactive wallet.
         */
        fun settings(): Settings = Settings(demo = !authorized)

        fun walletInfo(): WalletInfo = WalletInfo(active = authorized)

        class Settings(private val demo: Boolean) {
            fun isSyncAvailable(): Boolean = true

            fun isDemo(): Boolean = demo
        }

        class WalletInfo(private val active: Boolean) {
            fun isActive(): Boolean = active
        }
    }

    /**
     * Exposes the base class's protected screenModel to the rest of the module.
     */
    internal fun model(): PopularCasinoUiModel = screenModel()

    private companion object {
        const val BANNERS_TYPE = "casino"
    }
}
