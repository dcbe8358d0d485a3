/*
 * Shows a paged list of casino games for one partition and lets the user open a game or mark it as
 * a favorite. Adapter taps and the open-game listener go to the view model. The fragment then
 * collects four flows from it: paging data goes into the adapter, open-game events become dialogs,
 * snackbars or game launches, single-game updates patch the adapter in place, and the UI state
 * switches between the list and the empty view. injectDependencies must have filled
 * viewModelFactory before viewModel is first read, because the factory is lateinit.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import arguments.LongArgument
import casinodi.RecommendedGamesDependencies
import casinoimpl.R
import di.ComponentFactory
import di.ComponentProvider
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.melvorix.casino.casino_core.presentation.BaseCasinoFragment
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.casino_core.presentation.adapters.CasinoGamesPagerAdapter
import org.melvorix.casino.casino_core.presentation.setOpenGameListener
import org.melvorix.casino.impl.databinding.FragmentGamesFolderBinding
import org.melvorix.casino.mycasino.presentation.viewmodels.RecommendedGamesViewModel
import org.melvorix.ui_common.casinoguard.ChangeBalanceDialogHelper
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.accountselection.AccountSelection
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.toolbar.Toolbar
import providers.DependencyProvider
import uicore.R as UiCoreR

class RecommendedGamesFragment :
    BaseCasinoFragment<RecommendedGamesViewModel>(
        R.layout.fragment_games_folder
    ) {

    private val binding by viewBinding(FragmentGamesFolderBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first access and never synchronized. Building it resolves viewModel, so the
     * factory must already be injected.
     */
    private val gamesPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CasinoGamesPagerAdapter(
            viewModel::onUpdateFavoriteCLick,
            viewModel::onGameClick
        )
    }

    /**
     * The viewModels delegate asks viewModelFactory only on first access, and the view model is
     * scoped to this fragment.
     */
    override val viewModel: RecommendedGamesViewModel by viewModels { viewModelFactory }

    override val accountSelection: AccountSelection get() = binding.accountSelection

    override val toolbar: Toolbar get() = binding.toolbarCasino

    /**
     * Backed by LongArgument under the key "partitionId". newInstance writes it, and onObserveData
     * reads it to request paging data.
     */
    private var partitionId: Long by LongArgument("partitionId")

    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    companion object {
        fun newInstance(
            partitionId: Long
        ) = RecommendedGamesFragment().also {
            // The argument is set on the new instance before it is returned, so it is already in
            // place when onObserveData reads it.
            it.partitionId = partitionId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sends games from the open-game listener to the same onGameClick handler that the
        // adapter's click callback uses.
        setOpenGameListener { viewModel.onGameClick(it) }
    }


    private fun showBalanceListError() {
        snackbarManager.show(
            SnackbarModel(
                SnackBarType.SnackBarTypeThree,
                getString(UiCoreR.string.get_balance_list_error)
            ),
            this
        )
    }

    private fun showLottieEmpty(lottieConfig: LottieErrorConfig) = with(binding) {
        lottieEmptyView.setConfig(lottieConfig)
        lottieEmptyView.visibility = View.VISIBLE
    }

    private fun hideLottieEmpty() = with(binding) {
        lottieEmptyView.visibility = View.GONE
    }

    private fun showChangeBalanceDialog() {
        // Uses getDialogStyle so this dialog matches the base fragment's styling.
        ChangeBalanceDialogHelper.showChangeBalanceDialog(this, getDialogStyle())
    }

    private fun showNotAllowBalanceDialog(runFunction: () -> Unit) {
        // The given runFunction is wrapped in a lambda and passed as the dialog's action.
        ChangeBalanceDialogHelper.showNotAllowBalanceDialog(
            this,
            { runFunction() },
            getDialogStyle()
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        binding.rvGames.adapter = gamesPagerAdapter
        // Runs on every paging load-state change. Each run notifies the view model, then reports
        // at most one error.
        loadStateListener?.let { gamesPagerAdapter.removeLoadStateListener(it) }
        val listener: (CombinedLoadStates) -> Unit = { loadStates ->
            viewModel.onLoadStateChanged()
            // First error found among the source states, then the combined states
            val errorState = loadStates.source.append as? LoadState.Error
                ?: loadStates.source.prepend as? LoadState.Error
                ?: loadStates.source.refresh as? LoadState.Error
                ?: loadStates.append as? LoadState.Error
                ?: loadStates.prepend as? LoadState.Error
                ?: loadStates.refresh as? LoadState.Error
            // Order decides which error wins. If source.append and refresh are both Error, only
            // the append error is sent. onLoadError fires on every callback in which some error is
            // still present.
            errorState?.let { viewModel.onLoadError(it.error) }
        }
        loadStateListener = listener
        gamesPagerAdapter.addLoadStateListener(listener)
    }

    override fun injectDependencies() {
        // The application must implement ComponentProvider. A missing map entry becomes null
        // through the nullable cast, and the null fails the check below.
        requireActivity().application.let {
            if (it !is ComponentProvider) {
                throw IllegalStateException(
                    "Cannot create dependency ${RecommendedGamesDependencies::class.java}"
                )
            }
            (it.dependencies[RecommendedGamesDependencies::class.java] as DependencyProvider<ComponentFactory>?)?.get()
        }.let {
            // Only a RecommendedGamesDependencies result can inject. Anything else, null included,
            // throws.
            if (it is RecommendedGamesDependencies) {
                it.component().inject(this)
            } else {
                throw IllegalStateException(
                    "Cannot create dependency ${RecommendedGamesDependencies::class.java}"
                )
            }
        }
    }

    override fun onObserveData() {
        // loadData is called before any flow is collected.
        viewModel.loadData()
        // Paging data is collected down to CREATED, so submitData keeps the adapter filled while
        // the fragment is stopped. The event flows below run only while STARTED.
        viewModel.pagingDataFlow(partitionId)
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                gamesPagerAdapter.submitData(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.openGameFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // Each event type maps to exactly one UI action. Authorization is handed back to
                // the view model instead of being shown here.
                when (it) {
                    is OpenGameDelegate.Event.LoadBalanceError -> showBalanceListError()
                    is OpenGameDelegate.Event.ChangeBalanceRequired -> showChangeBalanceDialog()
                    is OpenGameDelegate.Event.NotAllowedBalance -> showNotAllowBalanceDialog(it.runFunction)

                    is OpenGameDelegate.Event.Authorization -> viewModel.onAuthorizationRequired()
                    is OpenGameDelegate.Event.OpenGame -> openGame(it.game)
                    is OpenGameDelegate.Event.UpdateBalance -> Unit
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.updatedGameFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                // Replaces one game in the adapter without reloading the paging data.
                gamesPagerAdapter.updateGame(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiStateFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                when (state) {
                    is RecommendedGamesViewModel.ViewState.Content -> {
                        // The list and the empty view are toggled together, so exactly one of them
                        // is visible.
                        binding.rvGames.visibility = View.VISIBLE
                        hideLottieEmpty()
                    }

                    is RecommendedGamesViewModel.ViewState.Empty -> {
                        binding.rvGames.visibility = View.GONE
                        // The empty view receives state.config before it is made visible.
                        showLottieEmpty(state.config)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
