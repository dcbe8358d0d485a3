/*
 * Shows the classic virtual tab. The view model comes from the component's plain factory without
 * arguments, since its partition is fixed. Clicks go to the shared open-game and favorite actions,
 * and state is rendered with a Lottie config refresh as the retry.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import androidx.fragment.app.viewModels
import org.melvorix.casino_popular.impl.presentation.BasePopularCasinoFragment
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.ui_common.utils.observeWithLifecycle
import uimodel.GameItem

/** The classic popular virtual tab. */
class PopularClassicVirtualFragment : BasePopularCasinoFragment<PopularClassicVirtualViewModelClassic>() {

    /**
     * Created on first use without synchronization; the view model factory and inject() share it.
     */
    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    override val viewModel: PopularClassicVirtualViewModelClassic by viewModels { component.viewModelFactory() }

    override fun inject() = component.inject(this)

    override fun onGameClick(item: GameItem) = OpenGameAction(viewModel, screenName, item.game, item.game.categoryId).invoke()

    override fun onFavoriteClick(item: GameItem) = FavoriteClickAction(viewModel, item, item.game.categoryId).invoke()

    override fun observeScreenState() {
        viewModel.uiState().observeWithLifecycle(viewLifecycleOwner) { renderOrError(it.model, GetLottieConfigRefreshAction(viewModel)) }
    }

    companion object {
        fun newInstance() = PopularClassicVirtualFragment()
    }
}
