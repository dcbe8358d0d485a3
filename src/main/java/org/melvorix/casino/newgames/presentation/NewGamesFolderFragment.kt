/*
 * Shows banners above a paged list of the newest games and connects each screen event to
 * NewGamesFolderViewModel. Paging data is collected from CREATED. Banners and game updates are
 * collected while STARTED. Open-game events, banner events and the favourites-limit warning are
 * collected only while RESUMED. Game taps go through GameClickFunction, both from the adapter and
 * from the listener set in onCreate. The view model comes from the injected factory, so injection
 * must come before viewModel is first read.
 */
package org.melvorix.casino.newgames.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.onex.domain.info.banners.models.BannerModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.CasinoBannersDelegate
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.casino_core.presentation.setOpenGameListener
import org.melvorix.casino.impl.R
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.openDeepLink
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.components.toolbar.Toolbar
import org.melvorix.uikit.models.PictureSource

/** The casino's new games: banners above the newest games (paged); a tap opens a game through the balance checks. */
class NewGamesFolderFragment : BaseCasinoFragment<NewGamesFolderViewModel>(R.layout.fragment_games_folder) {

    private val binding by viewBinding(BindingFunction)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The injected factory becomes the default, so view models created here get their
     * dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    /**
     * Resolved once, without synchronisation. The store and factory producers below share it, so
     * both use the same owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, NewGamesFolderFragmentViewModelsDefault2(NewGamesFolderFragmentViewModelsDefault1(this)))

    /**
     * Only the store and factory producers are given. The extras are left at createViewModelLazy's
     * default.
     */
    override val viewModel: NewGamesFolderViewModel by createViewModelLazy(
        NewGamesFolderViewModel::class,
        NewGamesFolderFragmentViewModelsDefault3(ownerDelegate),
        factoryProducer = NewGamesFolderFragmentViewModelsDefault10(this, ownerDelegate),
    )

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * Lazy, so viewModel, which FavoriteClickFunction needs, is read only when the adapter is
     * first used in onInitView.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoGamesPagerAdapter(FavoriteClickFunction(viewModel), GameClickFunction(this))
    }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, so the listener is in place before the view is created.
        setOpenGameListener(GameClickFunction(this))
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbarCasino.setTitle(R.string.casino_new_games_title)
        binding.rvGames.adapter = gamesAdapter
        // Banner taps go to the view model with the tapped item and its index.
        binding.bannerCollection.setOnItemClickListener(BannerClickFunction(viewModel))
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val scope = owner.lifecycleScope
        scope.launch {
            // CREATED keeps paging data flowing while the view exists, including when it is
            // stopped.
            observeWithLifecycleLatest(viewModel.pagingData, owner.lifecycle, Lifecycle.State.CREATED) { gamesAdapter.submitData(it) }
        }
        scope.launch { observeWithLifecycle(viewModel.banners(), owner, Lifecycle.State.STARTED) { showBanners(it) } }
        // When an event requires login, the view model's onAuthorizationRequired opens the auth
        // screen.
        scope.launch { observeWithLifecycle2(viewModel.openGameEvents(), owner, Lifecycle.State.RESUMED) { showOpenGameEvent(it, viewModel::onAuthorizationRequired) } }
        // Redraws only the changed game, such as a flipped favourite flag.
        scope.launch { observeWithLifecycle3(viewModel.gameUpdates(), owner, Lifecycle.State.STARTED) { gamesAdapter.updateGame(it) } }
        scope.launch {
            // Only while RESUMED, so a deeplink or warning is not acted on behind another screen.
            observeWithLifecycle4(viewModel.bannerEvents(), owner, Lifecycle.State.RESUMED) { event ->
                when (event) {
                    is CasinoBannersDelegate.Event.OpenDeeplink -> requireContext().openDeepLink(event.value)
                    is CasinoBannersDelegate.Event.AccessDenied -> showWarning(R.string.access_denied_with_bonus_currency_message)
                }
            }
        }
        scope.launch {
            // Shows the favourites-limit warning once for each refused mark.
            viewModel.favoritesLimitError().observeWithLifecycle5(owner, Lifecycle.State.RESUMED) {
                showWarning(R.string.casino_favorites_limit_error)
            }
        }
    }

    private fun showBanners(banners: List<BannerModel>) {
        // Hides the collection for an empty list, including the empty start value and a failed
        // banner load.
        binding.bannerCollection.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
        binding.bannerCollection.setItems(
            banners.map { BannerCollectionItemModel(it.bannerId, PictureSource.Url(GlideUtils.fullUrl(it.imageUrl)), it.title, it.subtitle) }
        )
    }

    companion object {
        fun newInstance() = NewGamesFolderFragment()
    }
}
