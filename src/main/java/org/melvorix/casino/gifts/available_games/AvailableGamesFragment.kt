/*
 * Shows a paged list of casino games for one bonus partition and account, and runs the balance
 * checks that come before opening a game. A Paging adapter feeds clicks and favorite toggles into
 * the view model, while the fragment observes the view model's flows to fill the list, update
 * single items, show errors and react to open-game events. Load-state changes from the adapter
 * decide whether the empty view or the error view is shown. Opening a game stores the game in the
 * fragment arguments and raises a bonus-balance warning, whose result then opens the casino
 * balance picker.
 */
package org.melvorix.casino.gifts.available_games

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import javax.inject.Inject
import arguments.IntArgument
import arguments.LongArgument
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexuser.domain.balance.model.BalanceType
import components.AvailableGamesComponentFactory
import di.ComponentProvider
import modules.AvailableGamesModule
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.casino.casino_core.presentation.setOpenGameResultListener
import org.melvorix.casino.gifts.available_games.AvailableGamesViewModel.ErrorState
import org.melvorix.casino.impl.R
import org.melvorix.casino.impl.databinding.FragmentAvailableGamesPublisherBinding
import org.melvorix.casino.model.Game
import org.melvorix.casino.presentation.model.AggregatorPublisherGamesOpenedFromType
import org.melvorix.ui_common.casinoguard.ChangeBalanceDialogHelper
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.fragmentViewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import dialogs.setResultListener
import strings.StringResources

class AvailableGamesFragment : BaseFragment(R.layout.fragment_available_games_publisher) {

    /**
     * Read and written through the argument delegate under PARTITION_ID_KEY, and passed on as the
     * module's partitionId.
     */
    private var bundleBonusId: Int by IntArgument(PARTITION_ID_KEY)

    private var bundleAccountId: Long by LongArgument(ACCOUNT_ID_KEY)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val viewModel by viewModels<AvailableGamesViewModel> { viewModelFactory }

    private val viewBinding by fragmentViewBinding(FragmentAvailableGamesPublisherBinding::bind)

    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    /**
     * NONE skips locking, and the first read comes from onInitView. The adapter lives as long as
     * the fragment, so it is kept when the view is recreated.
     */
    private val availableGamesAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoGamesPagerAdapter(
            onFavoriteClick = viewModel::onFavoriteClick,
            openGameClick = viewModel::onGameClicked
        )
    }

    companion object {
        private const val PARTITION_ID_KEY = "PARTITION_ID"
        private const val ACCOUNT_ID_KEY = "ACCOUNT_ID"
        private const val REQUEST_CHANGE_BALANCE_KEY = "REQUEST_CHANGE_BALANCE_KEY"
        private const val REQUEST_BONUS_BALANCE_WARNING_DIALOG_KEY = "REQUEST_BONUS_BALANCE_WARNING_DIALOG_KEY"

        /**
         * Both values go through the argument delegates before the fragment is attached, so
         * injectDependencies can read them later.
         */
        fun newInstance(
            bonusId: Int,
            accountId: Long,
        ): AvailableGamesFragment {
            return AvailableGamesFragment().apply {
                bundleBonusId = bonusId
                bundleAccountId = accountId
            }
        }
    }

    private fun showFavoritesLimitError() {
        actionDialogManager.show(
            DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.casino_favorites_limit_error),
                positiveButtonText = getString(StringResources.ok_new),
                alertType = AlertType.WARNING,
            ),
            childFragmentManager
        )
    }

    private fun showBalanceLoadError() {
        snackbarManager.makeSnackbar(
            SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = getString(StringResources.get_balance_list_error),
            ),
            this
        )
    }

    /**
     * Both listeners are registered once per fragment instance. A Game sent back through the
     * open-game result re-enters onGameClicked, the same path as an adapter click. The
     * bonus-warning result leads on to the balance picker.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOpenGameResultListener(this) { game: Game ->
            viewModel.onGameClicked(game = game)
        }

        setResultListener(
            fragment = this,
            keyResult = REQUEST_BONUS_BALANCE_WARNING_DIALOG_KEY
        ) {
            showChangeBalanceDialog()
        }
    }

    private fun setupToolbar() {
        viewBinding.toolbar.title = getString(StringResources.available_games_title)
        viewBinding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
    }

    private fun openGame(game: Game) {
        // Arguments may be null, so an empty bundle is created and assigned before the put;
        // otherwise the game would be written to a bundle that is thrown away.
        val bundle = arguments ?: bundleOf().also { arguments = it }
        bundle.putSerializable("OPEN_GAME_ITEM", game)
        // The warning's result arrives under REQUEST_BONUS_BALANCE_WARNING_DIALOG_KEY and is
        // handled by the listener registered in onCreate.
        ChangeBalanceDialogHelper.showBonusBalanceWarning(this, actionDialogManager)
    }

    private fun showChangeBalanceDialog() {
        ChangeBalanceDialog.show(
            balanceType = BalanceType.CASINO,
            fragmentManager = childFragmentManager,
            requestKey = REQUEST_CHANGE_BALANCE_KEY
        )
    }

    private fun showNotAllowBalanceDialog(runFunction: () -> Unit) {
        // The event's runFunction is wrapped in a new lambda and handed to the helper as the
        // action to run.
        ChangeBalanceDialogHelper.showNotAllowedBalanceDialog(this, { runFunction() }, actionDialogManager)
    }

    private fun showBalanceHelper() {
        ChangeBalanceDialogHelper.showChangeBalanceRequiredDialog(this, actionDialogManager)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        setupToolbar()
        viewBinding.recyclerView.adapter = availableGamesAdapter
        val adapter = availableGamesAdapter
        // Runs on every load-state change. The error view is hidden first, then brought back below
        // only when there are no items and no error.
        val listener: (CombinedLoadStates) -> Unit = { loadState ->
            val isLoading = loadState.refresh is LoadState.Loading
            viewBinding.errorView.isVisible = false
            // Visible only while a refresh is loading and no item is shown yet, for example at the
            // first load.
            viewBinding.emptyView.root.isVisible = isLoading && adapter.itemCount == 0

            // First error found among the source and combined load states
            val error = loadState.source.append as? LoadState.Error
                ?: loadState.source.prepend as? LoadState.Error
                ?: loadState.source.refresh as? LoadState.Error
                ?: loadState.append as? LoadState.Error
                ?: loadState.prepend as? LoadState.Error
                ?: loadState.refresh as? LoadState.Error

            // Reported on every load-state change that still carries an error, so the same error
            // can reach the view model more than once.
            error?.let {
                viewModel.onLoadStateError(it.error)
            }

            val hasData = isLoading || adapter.itemCount != 0
            // For example, refresh is NotLoading, itemCount is 0 and no state is an Error, so
            // hasData is false and the error view is filled from viewModel.errorConfig().
            if (!hasData && error == null) {
                showErrorState()
            }
            if (!isLoading && error == null) {
                adapter.itemCount
            }
        }
        adapter.addLoadStateListener(listener)
        loadStateListener = listener
    }

    override fun onDestroyView() {
        loadStateListener?.let { availableGamesAdapter.removeLoadStateListener(it) }
        loadStateListener = null
        super.onDestroyView()
    }

    /**
     * Throws IllegalStateException if the application is not a ComponentProvider, if no factory is
     * registered for the class, or if the provided object is not an
     * AvailableGamesComponentFactory. Injection must finish before viewModelFactory or the dialog
     * and snackbar managers are used.
     */
    override fun injectDependencies() {
        val activity = requireActivity()
        val applicationProvider = activity.application as? ComponentProvider
        val dependencyProvider = applicationProvider?.dependencies?.get(
            AvailableGamesComponentFactory::class.java,
        )
        val dependency = dependencyProvider?.get() as? AvailableGamesComponentFactory
        dependency?.create(
            AvailableGamesModule(
                partitionId = bundleBonusId,
                accountId = bundleAccountId,
                openedFromType = AggregatorPublisherGamesOpenedFromType.UNKNOWN,
            )
        )?.inject(this) ?: throw IllegalStateException("Cannot create dependency ${AvailableGamesComponentFactory::class.java}")
    }

    override fun onObserveData() {
        viewModel.favoritesLimitErrorFlow().observeWithLifecycle(
            owner = viewLifecycleOwner,
            minActiveState = Lifecycle.State.STARTED,
        ) {
            showFavoritesLimitError()
        }

        viewModel.errorStateFlow().observeWithLifecycle(
            owner = viewLifecycleOwner,
            minActiveState = Lifecycle.State.STARTED
        ) { errorState ->
            renderErrorState(errorState)
        }

        // Collected only while the view is at least RESUMED, so open-game events lead to dialogs
        // and navigation only while the screen is in the foreground.
        viewModel.openGameFlow().observeWithLifecycle(
            owner = viewLifecycleOwner,
            minActiveState = Lifecycle.State.RESUMED,
        ) { openGameAction ->
            when (openGameAction) {
                is OpenGameDelegate.Event.LoadBalanceError -> showBalanceLoadError()
                is OpenGameDelegate.Event.ChangeBalanceRequired -> showBalanceHelper()
                is OpenGameDelegate.Event.NotAllowedBalance -> showNotAllowBalanceDialog(openGameAction.runFunction)
                is OpenGameDelegate.Event.UpdateBalance -> viewModel.onChangeBalanceRequested()
                is OpenGameDelegate.Event.OpenGame -> openGame(openGameAction.game)
                is OpenGameDelegate.Event.Authorization -> showBalanceLoadError()
            }
        }

        // Each new PagingData replaces the adapter's current data.
        viewModel.pagingDataFlow().observeWithLifecycle(
            owner = viewLifecycleOwner,
            minActiveState = Lifecycle.State.STARTED,
        ) { pagingData ->
            availableGamesAdapter.submitData(pagingData)
        }

        // Updates one game already in the list, for example its favorite state, without reloading
        // the pages.
        viewModel.gameUpdatesFlow().observeWithLifecycle(
            owner = viewLifecycleOwner,
            minActiveState = Lifecycle.State.STARTED,
        ) { updatedGame ->
            availableGamesAdapter.updateItem(updatedGame)
        }
    }

    /**
     * Error sets the config and shows the error view but leaves the recycler's visibility as it
     * is. Success shows the recycler and hides the error view.
     */
    private fun renderErrorState(errorState: ErrorState) {
        when (errorState) {
            is ErrorState.Error -> {
                viewBinding.errorView.setConfig(errorState.config)
                viewBinding.errorView.isVisible = true
            }
            is ErrorState.Success -> {
                viewBinding.recyclerView.isVisible = true
                viewBinding.errorView.isVisible = false
            }
        }
    }

    /**
     * Uses the view model's error config, not one taken from an ErrorState. It is called only from
     * the load-state listener when the list is empty and there is no error.
     */
    private fun showErrorState() {
        viewBinding.errorView.setConfig(viewModel.errorConfig())
        viewBinding.errorView.isVisible = true
    }
}
