package org.melvorix.casino_popular.impl.presentation

import androidx.fragment.app.viewModels
import org.melvorix.casino_popular.impl.di.PopularCasinoComponent
import org.melvorix.casino_popular.impl.di.popularCasinoComponent
import org.melvorix.ui_common.utils.observeWithLifecycle
import uimodel.GameItem

/** The new popular screen's virtual tab. */
class PopularVirtualFragment : BasePopularCasinoFragment<PopularVirtualViewModel>() {

    private val component: PopularCasinoComponent by lazy(LazyThreadSafetyMode.NONE) { popularCasinoComponent() }

    override val viewModel: PopularVirtualViewModel by viewModels { component.viewModelFactory() }

    override fun inject() = component.inject(this)

    override fun onGameClick(item: GameItem) = OpenGameAction(viewModel, screenName, item.game, item.game.categoryId).invoke()

    override fun onFavoriteClick(item: GameItem) = ToggleFavoriteAction(viewModel, item, item.game.categoryId).invoke()

    override fun observeScreenState() {
        viewModel.uiState().observeWithLifecycle(viewLifecycleOwner) { state ->
            val model = state.model
            if (model.error != null && model.games.isEmpty()) {
                renderError(errorConfig(LottieRetryAction(viewModel)))
            } else {
                render(model)
            }
        }
    }

    companion object {
        fun newInstance() = PopularVirtualFragment()
    }
}
