/*
 * Gets its view model from the popular screens component's factory and maps its three screen
 * states onto the base fragment's loading, error and content rendering. Game and favourite taps
 * pass along the game's own category id.
 */
package org.melvorix.casino_popular.impl.presentation

import androidx.fragment.app.viewModels
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.ui_common.utils.observeWithLifecycle
import uimodel.GameItem

/** The new popular screen's casino tab. */
class PopularCasinoFragment : BasePopularCasinoFragment<PopularCasinoViewModel>() {

    /**
     * Created once on first use, so inject and the view model factory share one component
     * instance.
     */
    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    override val viewModel: PopularCasinoViewModel by viewModels { component.viewModelFactory() }

    override fun inject() = component.inject(this)

    override fun onGameClick(item: GameItem) = viewModel.openGame(screenName, item.game, item.game.categoryId)

    override fun onFavoriteClick(item: GameItem) = viewModel.toggleFavorite(item, item.game.categoryId)

    override fun observeScreenState() {
        viewModel.screenState().observeWithLifecycle(viewLifecycleOwner) { state ->
            when (state) {
                // Content is drawn with selectedCategory read from the view model at render time,
                // replacing the value carried in the model.
                PopularCasinoViewModel.ScreenState.Loading -> renderLoading()
                is PopularCasinoViewModel.ScreenState.Error -> renderError(state.config)
                is PopularCasinoViewModel.ScreenState.Content ->
                    render(state.model.copy(selectedCategory = viewModel.selectedCategory.value))
            }
        }
    }

    companion object {
        fun newInstance() = PopularCasinoFragment()
    }
}
