/*
 * Shows the favourite games in a two-column grid, with a progress bar while loading and a Lottie
 * empty state when there are none. The authorized flag travels in the arguments and decides
 * whether the adapter shows its favourite action. Game and favourite clicks go to the view model;
 * its favourites list, its favourite ids and its one-off errors are collected while the view
 * lives.
 */
package org.melvorix.games_list.features.favorites

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import di.componentDependencies
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.games_list.databinding.FragmentOneXGamesFavoritesFgBinding
import org.melvorix.games_list.di.DaggerOneXGamesListComponent
import org.melvorix.games_list.di.OneXGamesListComponent
import org.melvorix.games_list.di.OneXGamesListDependencies
import org.melvorix.games_list.features.adapters.games.OneXGamesAdapter
import org.melvorix.games_list.features.favorites.OneXGamesFavoritesViewModel.Companion.AUTHORIZED
import org.melvorix.games_list.features.showGamesError
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** The user's favourite games; with none (or for a guest) the empty state. */
class OneXGamesFavoritesFragment() : BaseFragment(R.layout.fragment_one_x_games_favorites_fg) {

    /**
     * Keeping the flag in the arguments means it survives recreation, which uses the no-argument
     * constructor.
     */
    constructor(authorized: Boolean) : this() {
        arguments = bundleOf(AUTHORIZED to authorized)
    }

    /**
     * This field and the two below are filled by injectDependencies.
     */
    @Inject
    lateinit var viewModelFactory: OneXGamesListComponent.FavoritesViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var lottieConfigurator: LottieConfigurator

    /**
     * The injected factory is used, so the view model can only be created after injectDependencies
     * has run.
     */
    private val viewModel: OneXGamesFavoritesViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(FragmentOneXGamesFavoritesFgBinding::bind)

    /**
     * NONE skips synchronisation, so this lazy is read only from the main thread.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        OneXGamesAdapter(
            itemClick = viewModel::onGameClick,
            onFavoriteSelected = viewModel::onFavoriteClick,
            needShowAction = false
        ).apply { setActionVisible(requireArguments().getBoolean(AUTHORIZED)) }
    }

    override fun injectDependencies() {
        // Builds a new component each time and injects this fragment with it.
        DaggerOneXGamesListComponent.factory().create(componentDependencies<OneXGamesListDependencies>()).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        binding.recyclerView.adapter = gamesAdapter
    }

    override fun onObserveData() {
        // A null value means loading: the progress bar shows and the list stays visible but empty.
        viewModel.favoritesState().observeWithLifecycle(viewLifecycleOwner) { games ->
            binding.progress.isVisible = games == null
            // Only a loaded list with no games counts as empty, so null never shows the empty
            // view.
            val empty = games?.isEmpty() == true
            binding.recyclerView.isVisible = !empty
            binding.emptyView.isVisible = empty
            // The empty view's config is set only when it is shown.
            if (empty) binding.emptyView.setConfig(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.games_list_favorites_empty))
            gamesAdapter.setItems(games.orEmpty())
        }
        // The favourite ids reach the adapter separately from the games it lists.
        viewModel.favoriteGames().observeWithLifecycle(viewLifecycleOwner, action = gamesAdapter::setFavoriteGames)
        // Shows each error once, using the server's message or the generic text.
        viewModel.errors().observeWithLifecycle(viewLifecycleOwner) { showGamesError(snackbarManager, it) }
    }

    private companion object {
        const val SPAN_COUNT = 2
    }
}
