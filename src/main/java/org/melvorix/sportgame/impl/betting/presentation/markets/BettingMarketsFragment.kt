/*
 * Shows one game's markets inside the game page. It builds its view model from the page's markets
 * subcomponent, keyed by the game id in its arguments, and renders the markets state as a list, a
 * loading shimmer, or the related-content panel with a no-bets hint. Taps on coefficients go to
 * the view model. A simple bet confirmed in the sheet is sent back to the view model and, once the
 * coupon takes it, handed to the coupon delegate.
 */
package org.melvorix.sportgame.impl.betting.presentation.markets

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import betnavigation.BetNavigator
import gamedetails.GameDetailsModel
import javax.inject.Inject
import mt0.AddEventToCouponDelegate
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.related.api.presentation.RelatedContentState
import org.melvorix.related.api.presentation.RelatedParams
import org.melvorix.sportgame.api.betting.domain.models.EventBet
import org.melvorix.sportgame.impl.R
import org.melvorix.sportgame.impl.betting.presentation.base.BaseMarketsFragment
import org.melvorix.sportgame.impl.betting.presentation.markets.adapter.MarketsAdapter
import org.melvorix.sportgame.impl.game_screen.di.gameScreenComponent
import org.melvorix.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.melvorix.ui_common.utils.flows.observeWithLifecycle
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import quickbet.QuickBetNavigator
import related.RelatedFragmentFactory

/** A sport game's markets on its page: a coefficient tapped opens its outcome's make-bet sheet. */
class BettingMarketsFragment : BaseMarketsFragment() {

    /**
     * Each call of gameScreenComponent asks the app's registered factory for a component, so the
     * lazy keeps one per fragment, shared by injection and the view model factory.
     */
    private val component by lazy { gameScreenComponent().bettingMarketsComponent() }

    @Inject
    override lateinit var betNavigator: BetNavigator

    @Inject
    override lateinit var quickBetNavigator: QuickBetNavigator

    @Inject
    override lateinit var relatedFragmentFactory: RelatedFragmentFactory

    @Inject
    lateinit var addEventToCouponDelegate: AddEventToCouponDelegate

    /**
     * The view model reads the game id from its SavedStateHandle under GAME_ID_KEY and falls back
     * to 0 when it is absent.
     */
    override val viewModel: BettingMarketsViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    /**
     * requireArguments throws if the fragment has no arguments; a missing key reads as 0.
     */
    private val gameId: Long get() = requireArguments().getLong(GAME_ID_KEY)

    override val screenParams: BettingMarketsScreenParams
        get() = BettingMarketsScreenParams(GameScreenGeneralParams(gameId))

    /**
     * Button ids are positions in the view model's flattened outcome list. For example, the fourth
     * button overall (id 3) maps to bets[3]; an id out of range is dropped.
     */
    private val marketsAdapter by lazy { MarketsAdapter(viewModel::onBetClicked) }

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = marketsAdapter
    }

    override fun onObserveData() {
        super.onObserveData()
        viewModel.marketsState.observeWithLifecycle(viewLifecycleOwner) { state ->
            binding.recyclerView.isVisible = state is BettingMarketsViewModel.MarketsState.Markets
            when (state) {
                BettingMarketsViewModel.MarketsState.Loading -> showShimmer()
                is BettingMarketsViewModel.MarketsState.Markets -> {
                    hideShimmer()
                    hideRelatedContainer()
                    marketsAdapter.items = state.markets
                    // The whole list is replaced at once, so every row is rebound.
                    marketsAdapter.notifyDataSetChanged()
                }
                BettingMarketsViewModel.MarketsState.Empty -> {
                    hideShimmer()
                    showRelatedContainer(RelatedParams(gameId))
                    binding.relatedContainer.show(RelatedContentState.Message(getString(R.string.no_available_bets_hint)))
                }
            }
        }
        viewModel.couponResults.observeWithLifecycle(viewLifecycleOwner) {
            // Results arrive only after the coupon accepted a confirmed bet with replace = true; a
            // failed add emits nothing.
            addEventToCouponDelegate.addEvent(this, it, null, null)
        }
    }

    /** The outcome's make-bet sheet, as for a coefficient of this game. */
    override fun openGameDetails(gameDetailsModel: GameDetailsModel, eventBet: EventBet) {
        betNavigator.openBetDetails(this, eventBet, null, null)
    }

    override fun onSimpleBetConfirmed(singleBetGame: SingleBetGame, simpleBetZip: SimpleBetZip) {
        viewModel.onSimpleBetConfirmed(singleBetGame, simpleBetZip)
    }

    companion object {
        const val GAME_ID_KEY = "GAME_ID_KEY"

        fun newInstance(gameId: Long): BettingMarketsFragment = BettingMarketsFragment().apply {
            arguments = bundleOf(GAME_ID_KEY to gameId)
        }
    }
}
