/*
 * Lists the 1x games that match the search query typed on the parent search screen, and opens a
 * game or its menu when tapped. The query comes from the parent's shared view model and is passed
 * on to this tab's own view model. That view model returns the found games, the favourites and the
 * menu events, and the fragment draws each of them into the adapter or a dialog. The menu toggles
 * a favourite or pins a launcher shortcut; the shortcut's icon is loaded off the main thread
 * before the shortcut is built.
 */
package org.melvorix.search.impl.presentation.onexgames

import android.content.Intent
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import appdi.ancestorOf
import appdi.componentFactory
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.melvorix.client1.R
import org.melvorix.games_list.features.adapters.games.OneXGamesAdapter
import org.melvorix.search.impl.presentation.screen.SectionSearchSharedViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import searchdi.SearchOneXGamesComponentFactory
import searchres.SearchLayouts

/**
 * The 1x games tab of the search: the games found for the parent search's query. A tap opens the
 * game; a signed-in user's game menu marks a favourite or puts the game on the home screen.
 */
class SearchOneXGamesFragment : BaseFragment(SearchLayouts.fragment_search_one_x_games) {

    private val binding by viewBinding(SearchOneXGamesBinder)

    /**
     * Built on first use from the component factory, using this fragment's ancestors. With
     * LazyThreadSafetyMode.NONE it must only be touched from the main thread.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) { componentFactory<SearchOneXGamesComponentFactory>().create(ancestorOf(this)) }

    /**
     * A getter, so every access asks the component again rather than keeping one configurator.
     */
    private val lottieConfigurator: LottieConfigurator get() = component.lottieConfigurator()

    /**
     * Supplies this fragment as the store owner for viewModel, so the tab's view model lives and
     * dies with this fragment.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, StoreOwnerFromProducer(FragmentGetter(this)))

    internal val viewModel: SearchOneXGamesViewModel by createViewModelLazy(
        SearchOneXGamesViewModel::class,
        ViewModelStoreFromDelegate(ownerDelegate),
        CreationExtrasFromProducer(null, ownerDelegate),
    ) { SavedStateViewModelFactory(component.viewModelFactory(), this) }

    /** Shared with the other tabs of the parent search screen. */
    private val parentDelegate = lazy(LazyThreadSafetyMode.NONE, StoreOwnerFromProducer2 { requireParentFragment() })

    /**
     * Scoped to the parent fragment's store. SectionSearchFragment gets its instance with
     * viewModels(), so both fragments see the same query when that fragment is the parent.
     */
    private val sharedViewModel: SectionSearchSharedViewModel by createViewModelLazy(
        SectionSearchSharedViewModel::class,
        ViewModelStoreFromDelegate2(parentDelegate),
        CreationExtrasFromProducer2(null, parentDelegate),
        DefaultFactoryFromFragment2(this, parentDelegate),
    )

    /**
     * The action button is shown or hidden once, from isAuthorized as it was when the adapter is
     * first built. A sign-in change afterwards does not update it.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        OneXGamesAdapter(
            itemClick = OneXGameClickListener(this),
            onActionSelected = SearchOneXGamesActionListener(viewModel),
            onFavoriteSelected = OneXGameFavoriteToggle(this),
            needShowAction = true,
        ).apply { setActionVisible(viewModel.isAuthorized) }
    }

    override fun onInitView() {
        // Two columns (SPAN_COUNT).
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        binding.recyclerView.adapter = gamesAdapter
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // The empty view needs an empty list and a non-blank query. A null list (still
            // loading) hides it. An empty query also hides it, because the view model maps that to
            // an empty list; for example, games=[] with currentQuery="" shows nothing.
            ObserveWithLifecycle4(viewModel.foundGames(), owner, Lifecycle.State.STARTED) { games ->
                binding.lottieEmptyView.isVisible = games?.isEmpty() == true && currentQuery.isNotEmpty()
                if (binding.lottieEmptyView.isVisible) {
                    // The "nothing found" animation is set only when the view becomes visible.
                    binding.lottieEmptyView.setLottieConfig(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.nothing_found))
                }
                // A null list clears the adapter.
                gamesAdapter.setItems(games.orEmpty())
            }.invoke(this)
        }
        owner.lifecycleScope.launch {
            ObserveWithLifecycle5(viewModel.favoriteGames(), owner, Lifecycle.State.STARTED, gamesAdapter::setFavoriteGames).invoke(this)
        }
        owner.lifecycleScope.launch {
            // Keeps the last query for the empty-view check above, then hands it to the view
            // model, which trims it and refilters.
            ObserveWithLifecycle4(sharedViewModel.searchQuery(), owner, Lifecycle.State.STARTED) { query ->
                currentQuery = query
                viewModel.onSearchQuery(query)
            }.invoke(this)
        }
        owner.lifecycleScope.launch {
            // Each menu event opens one dialog.
            ObserveWithLifecycle5(viewModel.menus(), owner, Lifecycle.State.STARTED, ::showGameMenu).invoke(this)
        }
    }

    /**
     * Starts empty, so the empty view stays hidden until a query arrives.
     */
    private var currentQuery = ""

    /** Closes what the search was typed in: the keyboard, and the dialog the search is shown in, if any. */
    fun closeDialog() {
        // The keyboard is hidden even when the parent is not a DialogFragment and nothing is
        // dismissed.
        hideKeyboard()
        (parentFragment as? DialogFragment)?.dismiss()
    }

    /** Asks the launcher to pin a home-screen shortcut that starts the app for the game [gameId]. */
    suspend fun createShortcut(gameId: Long, gameName: String, bitmap: Bitmap) {
        val context = requireContext()
        // Falls back to a bare intent when the package has no launch activity. The action is set
        // to ACTION_MAIN either way, because a shortcut's intent must carry an action.
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent(Intent.ACTION_MAIN))
            .setAction(Intent.ACTION_MAIN)
            .putExtra(EXTRA_GAME_ID, gameId)
        // The id comes from the game, so game 42 gets "onexgame_42" and pinning the same game
        // again reuses that id.
        val shortcut = ShortcutInfoCompat.Builder(context, "$SHORTCUT_PREFIX$gameId")
            .setShortLabel(gameName)
            .setIcon(IconCompat.createWithBitmap(bitmap))
            .setIntent(intent)
            .build()
        // There is no callback, so the fragment is not told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }

    private fun showGameMenu(menu: SearchOneXGamesViewModel.GameMenu) {
        // The first entry's label follows the current mark: "remove" when the game is already a
        // favourite, "add" when it is not.
        val favorite = getString(if (menu.isFavorite) R.string.search_game_favorite_remove else R.string.search_game_favorite_add)
        AlertDialog.Builder(requireContext())
            .setTitle(menu.gameName)
            .setItems(arrayOf(favorite, getString(R.string.search_game_shortcut))) { _, which ->
                if (which == 0) OneXGameFavoriteToggle(this)(menu.gameId, menu.isFavorite) else addShortcut(menu)
            }
            .show()
    }

    /** The game's picture as the icon; the placeholder when it cannot be loaded. */
    private fun addShortcut(menu: SearchOneXGamesViewModel.GameMenu) {
        // Uses the application context so the image load does not hold on to the fragment.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            // submit().get() blocks until the image arrives, so the load runs on the IO
            // dispatcher.
            val bitmap = withContext(Dispatchers.IO) {
                // Any failure to load becomes null rather than an exception.
                runCatching { Glide.with(context).asBitmap().load(GlideUtils.fullUrl(menu.imageUrl)).submit().get() }.getOrNull()
            }
            // The coroutine runs in the view's lifecycle scope, so no shortcut is made if the view
            // is destroyed before the image arrives.
            if (bitmap != null) createLoadedShortcut(menu.gameId, menu.gameName, bitmap) else createPlaceholderShortcut(menu.gameId, menu.gameName, context)
        }
    }

    companion object {
        /**
         * The key the shortcut's intent uses to carry the game id.
         */
        const val EXTRA_GAME_ID = "ONE_X_GAME_ID"
        private const val SHORTCUT_PREFIX = "onexgame_"
        private const val SPAN_COUNT = 2

        fun newInstance(): SearchOneXGamesFragment = SearchOneXGamesFragment()
    }
}
