/*
 * Connects the virtual tab to PopularVirtualViewModel through the popular screens component and
 * renders its uiState with renderOrError, using a LottieRetryAction on the view model as the
 * retry. Game and favourite taps are wrapped in action objects that are built and invoked at once,
 * each given the game's own category id.
 */
package org.melvorix.casino_popular.impl.presentation

import androidx.fragment.app.viewModels
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.ui_common.utils.observeWithLifecycle
import uimodel.GameItem

/** The new popular screen's virtual tab. */
class PopularVirtualFragment : BasePopularCasinoFragment<PopularVirtualViewModel>() {

    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    override val viewModel: PopularVirtualViewModel by viewModels { component.viewModelFactory() }

    override fun inject() = component.inject(this)

    override fun onGameClick(item: GameItem) = OpenGameAction(viewModel, screenName, item.game, item.game.categoryId).invoke()

    override fun onFavoriteClick(item: GameItem) = ToggleFavoriteAction(viewModel, item, item.game.categoryId).invoke()

    override fun observeScreenState() {
        viewModel.uiState().observeWithLifecycle(viewLifecycleOwner) { renderOrError(it.model, LottieRetryAction(viewModel)) }
    }

    companion object {
        fun newInstance() = PopularVirtualFragment()
    }
}
