/*
 * Lists one brand's games as paged data, with the brand id and toolbar title taken from
 * newInstance. The view model is AggregatorPublisherGamesViewModel, built lazily from an owner
 * delegate and the injected factory, and reached through presenter. onObserveData collects four
 * presenter flows on the view's lifecycle: the pages feed the adapter, game updates patch single
 * items, and open-game and favorites-limit events show only while resumed. Taps open games through
 * the listener registered in onCreate.
 */
package org.melvorix.casino.brands.presentation.fragments

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.LongArgument
import arguments.StringArgument
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.casino_core.presentation.setOpenGameListener
import org.melvorix.casino.impl.R
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesFragment.GamesParams
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesViewModel
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.toolbar.Toolbar

/** The games of one brand (provider); a tap opens a game through the presenter's (the publisher games') balance checks. */
class BrandGamesFragment : BaseCasinoFragment<AggregatorPublisherGamesViewModel>(R.layout.fragment_brand_games) {

    private val binding by viewBinding(BrandGamesFragmentViewBinder)

    /**
     * Both are set only in newInstance, before the fragment is added.
     */
    private var brandId: Long by LongArgument("BRAND_ID")
    private var title: String by StringArgument("BRAND_TITLE")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Must be injected before viewModel is first read, because reading a lateinit property unset
     * throws UninitializedPropertyAccessException.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    /**
     * Lazy without synchronisation, so it must be read only from the main thread; the view model's
     * store, extras and factory all come from it.
     */
    private val ownerDelegate = lazy(
        LazyThreadSafetyMode.NONE,
        BrandGamesFragmentSpecialInlinedViewModelsDefault7(BrandGamesFragmentSpecialInlinedViewModelsDefault6(this)),
    )

    /**
     * Resolved on first read through createViewModelLazy, with the store, extras and factory
     * producers built from ownerDelegate.
     */
    override val viewModel: AggregatorPublisherGamesViewModel by createViewModelLazy(
        AggregatorPublisherGamesViewModel::class,
        BrandGamesFragmentSpecialInlinedViewModelsDefault3(ownerDelegate),
        BrandGamesFragmentSpecialInlinedViewModelsDefault4(null, ownerDelegate),
        BrandGamesFragmentSpecialInlinedViewModelsDefault5(this, ownerDelegate),
    )

    val presenter: AggregatorPublisherGamesViewModel get() = viewModel

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * Created on first use in onInitView. Favorite taps go straight to the presenter.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoGamesPagerAdapter(presenter::onFavoriteClick, GamesPagerAction2(this))
    }

    /** Where the games are opened from, sent with each tap. */
    fun gamesSource(): String = BrandGamesFragment::class.java.simpleName

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so it is set once per fragment instance, not once per re-created
        // view.
        setOpenGameListener(GamesPagerAction1(this))
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbarCasino.title = title
        binding.rvGames.adapter = gamesAdapter
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // collectLatest drops the submission of older page data when newer data arrives.
            // CREATED keeps collection running while the view exists, even when it is stopped.
            presenter.pagingData(GamesParams(CasinoRepository.CASINO_PARTITION, brandId, 0))
                .flowWithLifecycle(owner.lifecycle, Lifecycle.State.CREATED).collectLatest { gamesAdapter.submitData(it) }
        }
        // Open-game events are handled only while resumed; when authorization is needed, control
        // goes back to the presenter.
        presenter.openGameEvents().flowWithLifecycle(owner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { showOpenGameEvent(it, presenter::onAuthorizationRequired) }.launchIn(owner.lifecycleScope)
        // Single-game changes such as favorite state patch adapter items while the view is
        // started.
        presenter.gameUpdates().flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
            .onEach { gamesAdapter.updateGame(it) }.launchIn(owner.lifecycleScope)
        // The favorites-limit warning shows only while resumed.
        presenter.favoritesLimitError().flowWithLifecycle(owner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { showWarning(R.string.casino_favorites_limit_error) }.launchIn(owner.lifecycleScope)
    }

    companion object {
        fun newInstance(brandId: Long, title: String) = BrandGamesFragment().also {
            it.brandId = brandId
            it.title = title
        }
    }
}
