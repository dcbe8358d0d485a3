/*
 * Builds the popular casino screen state from the banner, category, game and favourite loads plus
 * the previous state, so a failure or a reload does not blank content that is already shown.
 */
package mappers

import com.melvorix.onexcore.themes.Theme
import content.ContentState
import content.dataOrNull
import org.melvorix.casino_popular.impl.presentation.PopularCasinoUiModel
import org.melvorix.casino_popular.impl.presentation.PopularCasinoViewModel.ScreenState
import org.melvorix.popular.impl.data.PopularCasinoCategory
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.StringResources
import uimodel.GameItem
import org.melvorix.popular.impl.presentation.retryConfig

/**
 * The casino tab's state from its sections: an error view (with [onRetry]) when a section failed
 * and nothing is shown yet, loading until the games come, else the content. While [onRefresh]
 * reloads, the content already shown ([currentState]) stays.
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
fun createScreenState(
    theme: Theme,
    banners: ContentState,
    languageCode: String,
    currency: String,
    categories: ContentState,
    games: ContentState,
    favorites: ContentState,
    isSyncAvailable: Boolean,
    lottieConfigurator: LottieConfigurator,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    bonusBalance: Boolean,
    currentState: ScreenState,
    available: Boolean,
    featureOn: Boolean,
    demo: Boolean,
): ScreenState {
    // Only these three sections can raise an error; a failed favourites load just yields an empty
    // list.
    val sections = listOf(banners, categories, games)
    // Takes the first failure in the order banners, categories, games; any later failures are
    // dropped.
    val error = sections.firstNotNullOfOrNull { (it as? ContentState.Error)?.throwable }
    // Branches are tried in order, so an error beats loading when nothing is shown yet.
    return when {
        // An error replaces the screen only when it does not already show content. With content
        // shown, the code falls through, and the error travels in the model's error field if a new
        // Content is built.
        error != null && currentState !is ScreenState.Content -> ScreenState.Error(
            lottieConfigurator.retryConfig(onRetry)
        )
        // While games are not Content (still loading, or failed with content on screen), the
        // previous content stays; starting from scratch, the screen shows Loading. Otherwise,
        // banners show only when featureOn, and night is any theme but LIGHT.
        games !is ContentState.Content<*> -> if (currentState is ScreenState.Content) currentState else ScreenState.Loading
        else -> ScreenState.Content(
            model = PopularCasinoUiModel(
                banners = if (featureOn) banners.dataOrNull<List<com.onex.domain.info.banners.models.BannerModel>>().orEmpty() else emptyList(),
                categories = categories.dataOrNull<List<PopularCasinoCategory>>().orEmpty(),
                games = games.dataOrNull<List<GameItem>>().orEmpty(),
                error = error,
            ),
            favorites = favorites.dataOrNull<List<GameItem>>().orEmpty(),
            night = theme != Theme.LIGHT,
            demo = demo,
            bonusBalance = bonusBalance,
            available = available,
        )
    }
}
