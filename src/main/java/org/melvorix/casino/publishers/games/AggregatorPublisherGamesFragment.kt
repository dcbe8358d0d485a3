/*
 * Hosts the paged games of one publisher in a list and wires it to
 * AggregatorPublisherGamesViewModel. newInstance stores partition, publisher, title and account as
 * arguments, and onInitView sets the toolbar title and the adapter. onObserveData then collects
 * the pages, open-game events, single game updates and favourite-limit errors on the view
 * lifecycle. The ViewModel factory comes from injection, so injection has to run before the
 * ViewModel is first read.
 */
package org.melvorix.casino.publishers.games

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import arguments.IntArgument
import arguments.LongArgument
import arguments.StringArgument
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.casino.casino_core.presentation.getCasinoComponent
import org.melvorix.casino.casino_core.presentation.setOpenGameListener
import org.melvorix.casino.impl.R
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.toolbar.Toolbar

/** The games of one publisher (a casino provider); a tap opens a game through the balance checks. */
class AggregatorPublisherGamesFragment : BaseCasinoFragment<AggregatorPublisherGamesViewModel>(R.layout.fragment_available_publisher) {

    private val binding by viewBinding(AggregatorPublisherGamesFragmentViewBinding)

    /**
     * These are read back through getGamesParams each time the paging flow is requested.
     */
    private var partitionId: Int by IntArgument("PARTITION_ID")
    private var publisherId: Long by LongArgument("PUBLISHER_ID")
    private var accountId: Long by LongArgument("ACCOUNT_ID")
    private var title: String by StringArgument("TITLE")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Returns the injected lateinit factory. Reading it before injectDependencies has run throws
     * UninitializedPropertyAccessException.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    /**
     * LazyThreadSafetyMode.NONE means no locking, so it must be first read on a single thread.
     */
    private val ownerDelegate = lazy(
        LazyThreadSafetyMode.NONE,
        AggregatorPublisherGamesFragmentOwnerProducer2(AggregatorPublisherGamesFragmentFragmentProvider6(this)),
    )

    override val viewModel: AggregatorPublisherGamesViewModel by createViewModelLazy(
        AggregatorPublisherGamesViewModel::class,
        AggregatorPublisherGamesFragmentStoreProvider3(ownerDelegate),
        AggregatorPublisherGamesFragmentExtrasProvider4(null, ownerDelegate),
        AggregatorPublisherGamesFragmentDefaultFactory5(this, ownerDelegate),
    )

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * Built once per fragment, so it outlives a destroyed view. Favourite taps go to
     * onFavoriteClick and game taps to AggregatorGameAction.
     */
    private val gamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoGamesPagerAdapter(viewModel::onFavoriteClick, AggregatorGameAction(this))
    }

    override fun injectDependencies() = getCasinoComponent(this).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOpenGameListener(GameAction(this))
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbarCasino.title = title
        binding.rvGames.adapter = gamesAdapter
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // The ViewModel caches the pager per publisher id, so a recreated view gets the same
            // flow back instead of a fresh pager.
            observeWithLifecycleLatest1(viewModel.pagingData(getGamesParams(this@AggregatorPublisherGamesFragment)), owner.lifecycle, Lifecycle.State.CREATED) {
                gamesAdapter.submitData(it)
            }
        }
        // Open-game events are handled only from RESUMED. An event that needs log-in calls
        // onAuthorizationRequired.
        owner.lifecycleScope.launch { observeWithLifecycle1(viewModel.openGameEvents(), owner, Lifecycle.State.RESUMED) { showOpenGameEvent(it, viewModel::onAuthorizationRequired) } }
        // Each updated game, such as one whose favourite was toggled, is patched into the adapter
        // in place.
        owner.lifecycleScope.launch { observeWithLifecycle2(viewModel.gameUpdates(), owner, Lifecycle.State.STARTED) { gamesAdapter.updateGame(it) } }
        owner.lifecycleScope.launch {
            // The favourites-limit warning is shown only while RESUMED.
            observeWithLifecycle3(viewModel.favoritesLimitError(), owner, Lifecycle.State.RESUMED) { showWarning(R.string.casino_favorites_limit_error) }
        }
    }

    /** What the publisher's games are: its [partitionId], [publisherId], and the account they are played on (0: the chosen one). */
    data class GamesParams(val partitionId: Int, val publisherId: Long, val accountId: Long)

    companion object {
        /**
         * A companion may read the fragment's private arguments, so the result holds the values
         * set in newInstance.
         */
        fun getGamesParams(fragment: AggregatorPublisherGamesFragment) =
            GamesParams(fragment.partitionId, fragment.publisherId, fragment.accountId)

        /**
         * accountId defaults to 0, which GamesParams reads as the chosen account.
         */
        fun newInstance(partitionId: Int, publisherId: Long, title: String, accountId: Long = 0) =
            AggregatorPublisherGamesFragment().also {
                it.partitionId = partitionId
                it.publisherId = publisherId
                it.title = title
                it.accountId = accountId
            }
    }
}
