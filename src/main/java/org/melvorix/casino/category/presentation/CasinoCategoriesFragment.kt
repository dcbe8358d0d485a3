/*
 * Binds the categories lobby to its view model. Categories feed both the text list and the banner
 * collection, and paged games feed the games pager. An error config toggles the empty view. Row
 * and banner clicks go back to the view model, which navigates. While the fragment is resumed, an
 * AppBarObserver watches the games adapter and forwards its changes to callbacks built from this
 * fragment.
 */
package org.melvorix.casino.category.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mh0.GamesCategory
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.casino.casino_core.presentation.adapters.TextItemsAdapter
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.gifts.AppBarObserver
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentCasinoCategoriesBinding
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.bannercollection.BannerCollectionItemModel
import org.melvorix.uikit.components.toolbar.Toolbar
import org.melvorix.uikit.models.PictureSource

/**
 * The casino's categories lobby: the categories as partition banners and as a list (each opens its page), under them
 * the partition's newest games. Its view model lives in the tab's container, so it outlasts the lobby's view.
 */
class CasinoCategoriesFragment : BaseCasinoFragment<CasinoCategoriesViewModel>(R.layout.fragment_casino_categories) {

    private val binding by viewBinding(FragmentCasinoCategoriesBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved once, on first use, and shared by the store and extras arguments of the view model
     * lookup below.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) { ViewModelsDefault1(ParentFragmentProvider(this))() }

    override val viewModel: CasinoCategoriesViewModel by createViewModelLazy(
        CasinoCategoriesViewModel::class,
        ViewModelsDefault2(ownerDelegate),
        ViewModelsDefault3(null, ownerDelegate),
    ) { viewModelFactory }

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * Holds the last list shown, because the banner click listener maps a banner index back into
     * it; it is set before the banners are.
     */
    private var categories: List<GamesCategory> = emptyList()

    private val categoriesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        TextItemsAdapter<GamesCategory>(R.layout.item_casino_category, { it.title }, CategoryItemClickedFunction(this))
    }

    /**
     * Created on first use, which binds its favorite and game callbacks to the view model.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) { CasinoGamesPagerAdapter(viewModel::onFavoriteClick, viewModel::onGameClick) }

    private val appBarObserver by lazy(LazyThreadSafetyMode.NONE) {
        AppBarObserver(
            gamesAdapter,
            AppBarScrollableFunction(this),
            AppBarScrollableLambda2(this),
            AppBarScrollableLambda3(this),
            AppBarScrollableLambda4(this),
            AppBarScrollableLambda5(this),
        )
    }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.rvCategories.adapter = categoriesAdapter
        binding.rvGames.adapter = gamesAdapter
        val bannerClick = PartitionsBannerItemClickedFunction(this)
        // getOrNull drops an index with no category behind it. For example, index 3 gives nothing
        // when only three categories (0 to 2) are held.
        binding.bannerCollection.setOnItemClickListener { _, index -> categories.getOrNull(index)?.let(bannerClick) }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            viewModel.categories().observeWithLifecycle1(owner, Lifecycle.State.STARTED) { showCategories(it) }
        }
        owner.lifecycleScope.launch {
            // A null config hides the empty view; a non-null config shows the view and applies the
            // config to it.
            viewModel.error().observeWithLifecycleDefault1(owner, Lifecycle.State.STARTED) { config ->
                binding.lottieEmptyView.visibility = if (config == null) View.GONE else View.VISIBLE
                config?.let { binding.lottieEmptyView.setConfig(it) }
            }
        }
        owner.lifecycleScope.launch {
            // submitData suspends while a PagingData generation is presented, so each generation
            // gets its own coroutine and the collector stays free to take the next one.
            viewModel.games.observeWithLifecycleDefault2(owner, Lifecycle.State.CREATED) { games ->
                owner.lifecycleScope.launch { gamesAdapter.submitData(games) }
            }
        }
        owner.lifecycleScope.launch {
            ObserveWithLifecycleAction2(viewModel.gameUpdates(), owner, Lifecycle.State.STARTED) { gamesAdapter.updateGame(it) }(this)
        }
        owner.lifecycleScope.launch {
            // Open-game events go to handleGameEvent, which shows them and passes
            // onAuthorizationRequired for the case where the user must log in.
            ObserveWithLifecycleAction(viewModel.openGameEvents(), owner, Lifecycle.State.RESUMED, HandleGameEventReference(this@CasinoCategoriesFragment))(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration follows resume and pause, so games changes made while the screen is not
        // resumed are not reported; a second attach does nothing.
        appBarObserver.register()
    }

    override fun onPause() {
        appBarObserver.unregister()
        super.onPause()
    }

    fun itemCategoryClicked(category: GamesCategory) = viewModel.onCategoryClicked(category)

    fun handleGameEvent(event: OpenGameDelegate.Event) = showOpenGameEvent(event, viewModel::onAuthorizationRequired)

    /** The header collapses with the games only while they can scroll. */
    fun setAppbarScrollable() {
        // The check is posted so canScrollVertically(1), which tells whether the list can still
        // scroll down, is read after the list lays out its items. For example, four games that all
        // fit on screen give false and pin the header. The view check skips the work when the view
        // was destroyed before the post ran.
        binding.rvGames.post {
            if (view != null) setCollapsingToolbarScrollable(binding.collapsingToolBar, binding.rvGames.canScrollVertically(1))
        }
    }

    private fun showCategories(categories: List<GamesCategory>) {
        this.categories = categories
        categoriesAdapter.submit(categories)
        // An empty list hides the banners, which is also the state after a failed load.
        binding.bannerCollection.visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
        // Each banner carries its category's id and title and uses PictureSource.Empty(null) as
        // its picture. The banners follow the order of categories, so a banner index picks the
        // same category.
        binding.bannerCollection.setItems(categories.map { BannerCollectionItemModel(it.id, PictureSource.Empty(null), it.title) })
    }

    companion object {
        fun newInstance() = CasinoCategoriesFragment()
    }
}
