/*
 * Shows the daily quest list together with an account balance selector, and routes every tap to
 * DailyQuestViewModel and every view-model stream back onto views, dialogs and snackbars. inject()
 * builds the Dagger component that fills the lateinit fields, and the lazy viewModel reads one of
 * them, so it must not be touched before injection. onInitView asks for the bonus, wires toolbar,
 * balance selector and list, and only then calls onViewReady, while onObserveData renders five
 * flows only while the view is at least STARTED. Balance changes come back as a child-fragment
 * result under "SELECT_BALANCE_REQUEST_KEY", which both the listener and ChangeBalanceDialog use.
 */
package org.melvorix.games_section.feature.daily_quest.presentation.fragments

import adapters.DailyQuestAdapter
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvorix.balance.change_balance.dialog.ChangeBalanceDialog
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import component.DaggerDailyQuestComponent
import component.DailyQuestComponent
import dailyquest.R
import databinding.DailyQuestFragmentBinding
import dependencies.DailyQuestDependencies
import javax.inject.Inject
import kotlinx.coroutines.launch
import models.DailyQuestGameBalance
import models.DailyQuestItem
import org.melvorix.games_section.feature.daily_quest.presentation.viewModels.DailyQuestViewModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.dialogs.ReturnValueDialog
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpaceItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.BaseViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import di.ComponentProvider as DependenciesProvider
import providers.getParams
import resources.DimenRes
import resources.StringResources
import wallet.WalletItem

class DailyQuestFragment : BaseFragment(R.layout.daily_quest_fragment) {

    companion object

    @Inject
    lateinit var dailyQuestViewModelFactory: DailyQuestComponent.Factory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Created on first access; the factory lambda reads the lateinit dailyQuestViewModelFactory,
     * so touching viewModel before inject() has filled it throws
     * UninitializedPropertyAccessException.
     */
    val viewModel: DailyQuestViewModel by viewModels {
        BaseViewModelFactory(
            getParams(),
            dailyQuestViewModelFactory
        )
    }
    private val bonusId = StringResources.daily_quest_bonus
    val viewBinding by viewBinding(DailyQuestFragmentBinding::bind)

    /**
     * Built once on first use; the click lambda is not an extension lambda, so
     * this::class.java.simpleName names the fragment, and a null balance is replaced by
     * DailyQuestGameBalance.Default so onItemClicked never receives null.
     */
    val dailyQuestAdapter by lazy {
        DailyQuestAdapter { type, gameName, balance, index ,status ,itemType->
            viewModel.onItemClicked(
                screenName = this::class.java.simpleName,
                type = type,
                gameName = gameName,
                itemIndex = index,
                balance = balance ?: DailyQuestGameBalance.Default,
                status = status,
                itemType = itemType
            )
        }
    }

    /**
     * onViewReady comes last so the view model only reports readiness after the toolbar, balance
     * listeners and list layout are in place.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        viewModel.loadBonus(bonusId)
        initToolbar()
        initBalance()
        // Only the layout manager and spacing are set here; the adapter is attached by
        // onQuestLoaded when the first quest list arrives.
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                space = DimenRes.space_8
            )
        )

        viewBinding.info.setDebouncedOnClickListener {
            viewModel.onInfoClicked()
        }

        viewModel.onViewReady()
    }

    /**
     * Both checks throw the same IllegalStateException: the application must implement
     * DependenciesProvider and return DailyQuestDependencies, otherwise the cast on the component
     * creation line would fail.
     */
    override fun inject() {
        super.inject()
        val componentFactory = DaggerDailyQuestComponent.factory()
        val application = requireActivity().application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        if (application.provideDependencies() !is DailyQuestDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        componentFactory.create(application.provideDependencies() as DailyQuestDependencies).inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()

        // Each stream gets its own coroutine in the view lifecycle scope; flowWithLifecycle
        // cancels collection below STARTED and restarts it when the view is started again, so
        // nothing is rendered while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.balanceStyle
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { style ->
                    viewBinding.accountSelection.setStyle(style)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is DailyQuestViewModel.UiEvent.ShowBalancesList -> {
                            // Only gameId reaches the dialog callback; which wallet the user
                            // picked is not forwarded to the view model.
                            showBalancesListDialog(
                                walletsForGame = event.wallets,
                                gameId = event.gameId
                            )
                        }

                        is DailyQuestViewModel.UiEvent.ProgressChanged -> showProgress(event.visible)

                        // ShowBalanceError and ShowChangeBalance are matched as objects, while the
                        // other two cases carry data and use is.
                        DailyQuestViewModel.UiEvent.ShowBalanceError ->
                            showBalanceListError()

                        DailyQuestViewModel.UiEvent.ShowChangeBalance -> {
                            showChangeBalanceDialog()
                        }
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.quests
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { quests ->
                    onQuestLoaded(quests)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenEvents
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is DailyQuestViewModel.ScreenEvent.ShowLottieError -> {
                            showLottieError(event.config)
                        }

                        is DailyQuestViewModel.ScreenEvent.ShowContent -> {
                            showContent()
                        }

                        else -> Unit
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.accountState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    viewBinding.accountSelection.apply {
                        // Title, balance and visibility are all taken from the same state, so the
                        // selector always shows one consistent snapshot.
                        setAccountTitle(
                            text = state.accountTitle
                        )
                        setBalanceValue(
                            balance = state.balanceValue,
                            currency = state.balanceCurrency
                        )
                        isVisible = state.visible
                    }
                }
        }
    }

    private fun initBalance() {
        // Registered on childFragmentManager with this fragment as lifecycle owner, matching the
        // manager and key that showChangeBalanceDialog passes to ChangeBalanceDialog.
        childFragmentManager.setFragmentResultListener(
            "SELECT_BALANCE_REQUEST_KEY",
            this
        ) { requestKey: String, result: Bundle ->
            if (requestKey == "SELECT_BALANCE_REQUEST_KEY") {
                // A result without the selected-item key is dropped, so closing the dialog without
                // picking leaves the balance unchanged.
                if (result.containsKey("RESULT_ON_ITEM_SELECTED_LISTENER_KEY")) {
                    val selectedBalance =
                        result.getSerializable("RESULT_ON_ITEM_SELECTED_LISTENER_KEY") as Balance
                    viewModel.onBalanceSelected(selectedBalance)
                }
            }
        }

        // The update, account and top-up actions only notify the view model; any resulting dialog
        // comes back through the events stream.
        viewBinding.accountSelection.apply {
            setUpdateClickListener {
                viewModel.updateBalance()
            }
            setAccountClickListener {
                viewModel.onAccountClicked()
            }
            setTopUpAccountClickListener {
                viewModel.onTopUpClicked(this@DailyQuestFragment::class.java.simpleName)
            }
        }
    }

    private fun initToolbar() {
        viewBinding.tbDailyQuest.apply {
            this.setNavigationOnClickListener { viewModel.onBackClicked() }
        }
    }

    private fun showProgress(show: Boolean) {
        viewBinding.progressView.isVisible = show
    }

    /**
     * The list is shown in childFragmentManager, titled with the choose-account string, with the
     * game's wallets as items.
     */
    private fun showBalancesListDialog(walletsForGame: List<WalletItem>, gameId: Long) {
        ReturnValueDialog.show(
            fragmentManager = childFragmentManager,
            titleRes = StringResources.choose_type_account,
            items = walletsForGame,
            onItemSelected = {
                viewModel.onGameBalanceSelected(it, gameId)
            }
        )
    }

    private fun showChangeBalanceDialog() {
        // Restricts the picker to game balances and sends the result to the listener registered in
        // initBalance.
        ChangeBalanceDialog.show(
            balanceType = BalanceType.GAMES,
            fragmentManager = childFragmentManager,
            requestKey = "SELECT_BALANCE_REQUEST_KEY"
        )
    }

    /**
     * The adapter is attached once, on the first emission, and every later list replaces the
     * content through submitList.
     */
    fun onQuestLoaded(items: List<DailyQuestItem>) {
        if (viewBinding.recyclerView.adapter == null) {
            viewBinding.recyclerView.adapter = dailyQuestAdapter
        }
        dailyQuestAdapter.submitList(items)
    }

    private fun showBalanceListError() {
        val snackbarModel = SnackbarModel(
            type = SnackBarType.Error,
            title = getString(StringResources.get_balance_list_error),
        )
        snackbarManager.show(snackbarModel, this)
    }

    private fun showLottieError(lottieErrorConfig: LottieErrorConfig) {
        viewBinding.lottieError.setConfig(lottieErrorConfig)
        updateErrorVisibility(true)
    }

    private fun showContent() {
        updateErrorVisibility(false)
    }

    /**
     * Error view and content are mutually exclusive: true shows the lottie error and hides app bar
     * and list, false does the opposite.
     */
    fun updateErrorVisibility(visible: Boolean) {
        viewBinding.lottieError.isVisible = visible
        viewBinding.appBar.isVisible = !visible
        viewBinding.recyclerView.isVisible = !visible
    }

    override fun onPause() {
        super.onPause()
        // Runs after the superclass pause handling so the view model learns each time the screen
        // leaves the foreground.
        viewModel.onPaused()
    }
}
