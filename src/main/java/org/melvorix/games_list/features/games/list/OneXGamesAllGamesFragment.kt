/*
 * The screen for the game grid: a two-column RecyclerView fed by the view model's filtered games,
 * with buttons for filter, favourites and promo, and a balance bar for a signed-in user. The
 * AUTHORIZED and GAME_ID_TO_OPEN arguments use the key names that the view model reads from its
 * saved state. Changing the balance opens a child dialog whose choice comes back through a
 * fragment result key. Each flow is observed in its own coroutine while the view is at least
 * STARTED.
 */
package org.melvorix.games_list.features.games.list

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import di.componentDependencies
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.games_list.databinding.FragmentOneXGamesAllFgBinding
import org.melvorix.games_list.di.DaggerOneXGamesListComponent
import org.melvorix.games_list.di.OneXGamesListComponent
import org.melvorix.games_list.di.OneXGamesListDependencies
import org.melvorix.games_list.features.adapters.games.OneXGamesAdapter
import org.melvorix.games_list.features.games.list.OneXGamesAllGamesViewModel.Companion.AUTHORIZED
import org.melvorix.games_list.features.games.list.OneXGamesAllGamesViewModel.Companion.GAME_ID_TO_OPEN
import org.melvorix.games_list.features.showGamesError
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** All 1x games, filtered by the chosen category; a signed-in user sees the games balance and keeps favourites. */
class OneXGamesAllGamesFragment() : BaseFragment(R.layout.fragment_one_x_games_all_fg) {

    /**
     * The values go into arguments, not fields, so they are still present when the system
     * recreates the fragment through the empty constructor.
     */
    constructor(authorized: Boolean, gameIdToOpen: Long) : this() {
        arguments = bundleOf(AUTHORIZED to authorized, GAME_ID_TO_OPEN to gameIdToOpen)
    }

    @Inject
    lateinit var viewModelFactory: OneXGamesListComponent.AllGamesViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    /**
     * Shared by both producers below, so the view model store and the creation extras come from
     * one lazily resolved owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(FragmentProducer(this)))

    private val viewModel: OneXGamesAllGamesViewModel by createViewModelLazy(
        OneXGamesAllGamesViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate)
    ) { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(FragmentOneXGamesAllFgBinding::bind)

    /**
     * Read from the arguments on every access. requireArguments throws if the fragment was created
     * without them.
     */
    private val authorized: Boolean get() = requireArguments().getBoolean(AUTHORIZED)

    /**
     * Built on first use in onInitView and never rebuilt. The favourite action is visible only for
     * a signed-in user, matching the balance bar below.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        OneXGamesAdapter(
            itemClick = viewModel::onGameClick,
            onFavoriteSelected = viewModel::onFavoriteClick,
            needShowAction = false
        ).apply { setActionVisible(authorized) }
    }

    override fun injectDependencies() {
        DaggerOneXGamesListComponent.factory().create(componentDependencies<OneXGamesListDependencies>()).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        with(binding) {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            recyclerView.adapter = gamesAdapter
            filter.setOnClickListener { viewModel.onFilterClick() }
            favorites.setOnClickListener { viewModel.onFavoritesClick() }
            promo.setOnClickListener { viewModel.onPromoClick() }
            balanceView.isVisible = authorized
            balanceView.onUpdatePressed = viewModel::updateBalance
            // The dialog is shown on childFragmentManager with the request key that the result
            // listener below is registered for.
            balanceView.onChangeBalancePressed = {
                ChangeBalanceDialog.show(BalanceType.GAMES, childFragmentManager, requestKey = SELECT_BALANCE_REQUEST_KEY)
            }
        }
        // A result whose value is not a Balance fails the safe cast and is ignored, so the active
        // balance stays unchanged.
        childFragmentManager.setFragmentResultListener(SELECT_BALANCE_REQUEST_KEY, this) { _, result ->
            (result.getSerializable(ChangeBalanceDialog.RESULT_ON_ITEM_SELECTED_LISTENER_KEY) as? Balance)
                ?.let(viewModel::onBalanceSelected)
        }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Null means the games are still loading: the progress bar shows, the empty view hides
            // and the adapter is cleared. A loaded empty list hides the progress bar and shows the
            // search animation with the none-found text. A non-empty list hides both.
            ObserveWithLifecycle4(viewModel.gamesState(), owner, Lifecycle.State.STARTED) { games ->
                binding.progress.isVisible = games == null
                binding.emptyView.isVisible = games?.isEmpty() == true
                if (games?.isEmpty() == true) {
                    binding.emptyView.setConfig(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.games_list_none_found))
                }
                gamesAdapter.setItems(games.orEmpty())
            }.invoke(this)
        }
        owner.lifecycleScope.launch {
            // The favourite ids go straight to the adapter, separately from the games list, so
            // toggling a favourite does not re-filter the grid.
            ObserveWithLifecycle5(viewModel.favoriteGames(), owner, Lifecycle.State.STARTED, gamesAdapter::setFavoriteGames)
                .invoke(this)
        }
        owner.lifecycleScope.launch {
            ObserveWithLifecycle6(viewModel.errors(), owner, Lifecycle.State.STARTED) { showGamesError(snackbarManager, it) }
                .invoke(this)
        }
        // Null before the first load is skipped, so the bar keeps its previous text until a
        // balance arrives.
        viewModel.balance().observeWithLifecycle(owner) { balance ->
            if (balance != null) binding.balanceView.setBalance(MoneyFormatter.format(balance.money, balance.currencySymbol))
        }
    }

    private companion object {
        const val SPAN_COUNT = 2
        const val SELECT_BALANCE_REQUEST_KEY = "SELECT_BALANCE_REQUEST_KEY"
    }
}
