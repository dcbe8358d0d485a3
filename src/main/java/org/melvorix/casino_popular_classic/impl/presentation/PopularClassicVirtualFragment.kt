package org.melvorix.casino_popular_classic.impl.presentation

import androidx.fragment.app.viewModels
import org.melvorix.casino_popular.impl.presentation.BasePopularCasinoFragment
import org.melvorix.casino_popular_classic.impl.di.PopularClassicCasinoComponent
import org.melvorix.casino_popular_classic.impl.di.popularClassicCasinoComponent
import org.melvorix.ui_common.utils.observeWithLifecycle
import uimodel.GameItem

/** The classic popular virtual tab. */
class PopularClassicVirtualFragment : BasePopularCasinoFragment<PopularClassicVirtualViewModelClassic>() {

    private val component: PopularClassicCasinoComponent by lazy(LazyThreadSafetyMode.NONE) { popularClassicCasinoComponent() }

    override val viewModel: PopularClassicVirtualViewModelClassic by viewModels { component.viewModelFactory() }

    override fun inject() = component.inject(this)

    override fun onGameClick(item: GameItem) = OpenGameAction(viewModel, screenName, item.game, item.game.categoryId).invoke()

    override fun onFavoriteClick(item: GameItem) = FavoriteClickAction(viewModel, item, item.game.categoryId).invoke()

    override fun observeScreenState() {
        viewModel.uiState().observeWithLifecycle(viewLifecycleOwner) { state ->
            val model = state.model
            if (model.error != null && model.games.isEmpty()) {
                renderError(errorConfig(GetLottieConfigRefreshAction(viewModel)))
            } else {
                render(model)
            }
        }
    }

    companion object {
        fun newInstance() = PopularClassicVirtualFragment()
    }
}
