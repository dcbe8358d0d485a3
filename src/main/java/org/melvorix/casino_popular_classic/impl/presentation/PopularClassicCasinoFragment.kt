/*
 * Hosts the classic casino tab of one partition. newInstance stores the partition id under the
 * view model's KEY_PARTITION, and the view model is built through the popular screens component's
 * assisted factory. Game and favorite clicks go to actions with the game's category id, and each
 * state is rendered with a data refresh action as the retry.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import org.melvorix.casino_popular.impl.presentation.BasePopularCasinoFragment
import org.melvorix.popular.impl.di.PopularScreensComponent
import org.melvorix.popular.impl.di.popularScreensComponent
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import uimodel.GameItem

/** The classic popular casino tab of the partition given to [newInstance]. */
class PopularClassicCasinoFragment : BasePopularCasinoFragment<PopularClassicCasinoViewModelClassic>() {

    /**
     * Built on first use and shared by the view model factory and inject(). It is not
     * synchronized, so only touch it from the main thread.
     */
    private val component: PopularScreensComponent by lazy(LazyThreadSafetyMode.NONE) { popularScreensComponent() }

    override val viewModel: PopularClassicCasinoViewModelClassic by viewModels {
        ViewModelFactory(this, component.casinoClassicViewModelFactory())
    }

    override fun inject() = component.inject(this)

    override fun onGameClick(item: GameItem) = OpenGameAction(viewModel, screenName, item.game, item.game.categoryId).invoke()

    override fun onFavoriteClick(item: GameItem) = FavoriteClickAction(viewModel, item, item.game.categoryId).invoke()

    override fun observeScreenState() {
        viewModel.viewState().observeWithLifecycle(viewLifecycleOwner) { renderOrError(it.model, SubscribeDataRefreshAction(viewModel)) }
    }

    companion object {
        fun newInstance(partitionId: Int) = PopularClassicCasinoFragment().apply {
            arguments = bundleOf(PopularClassicCasinoViewModelClassic.KEY_PARTITION to partitionId)
        }
    }
}
