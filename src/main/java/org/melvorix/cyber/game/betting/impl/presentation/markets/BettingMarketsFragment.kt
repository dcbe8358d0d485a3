/*
 * Shows the markets screen of a cyber game and turns BettingMarketsViewModel flows into view
 * changes. Markets, filter, quick-bet and one-off action flows are read here, and each one toggles
 * the shimmer, the list and the hint views, or opens dialogs, snackbars and success alerts. User
 * input goes back to the view model through three paths: adapter callbacks, dialog result
 * listeners and the coupon delegate. Dependencies come from a component that is built with a
 * provider found among the ancestor fragments. The injected fields must be set in
 * onInitDependencies before onInitView reads the adapter, the view model or the listeners. The
 * delegate is bound in onInitView and released in onDestroyView.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import arguments.RestoreTypeArgument
import bettingfeature.BettingFeature
import com.melvorix.onexcore.utils.MoneyFormatter
import couponevents.AddEventToCouponDelegate
import coupontype.toTitleRes
import di.ComponentProvider
import di.FragmentUtils
import dialogs.setDialogResultListener
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import marketsdi.BettingDependencies
import org.melvorix.cyber.game.betting.impl.R
import org.melvorix.cyber.game.betting.impl.databinding.CyberFragmentBettingMarketsBinding
import org.melvorix.cyber.game.betting.impl.presentation.bottomsheet.BottomSheetFragments
import org.melvorix.cyber.game.betting.impl.presentation.markets.delegate.BettingMarketsFragmentDelegate
import org.melvorix.cyber.game.betting.impl.presentation.markets.model.BettingMarketsScreenParams
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.domain.betting.api.models.BetResult
import org.melvorix.related.api.presentation.RelatedContentState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.BetStringFormatter
import org.melvorix.ui_common.utils.flows.observeWithLifecycle
import org.melvorix.ui_common.utils.flows.observeWithLifecycleWithoutAction
import org.melvorix.ui_common.viewcomponents.dialogs.ProgressDialogHelper
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.TypeAction
import org.melvorix.uikit.components.snackbar.TypeDuration
import org.melvorix.uikit.components.successbetalert.SuccessBetAlertLauncher
import org.melvorix.uikit.components.successbetalert.model.SuccessBetAlertModel
import org.melvorix.uikit.components.successbetalert.model.SuccessBetStringModel
import relatedgames.RelatedGameListFragmentFactory
import uicore.R as UiCR

internal class BettingMarketsFragment : BaseFragment(R.layout.cyber_fragment_betting_markets) {

    companion object {
        /**
         * Parameters go through the screenParams delegate instead of a constructor. Both
         * onInitView (the title) and onInitDependencies (the component) read them back from there.
         */
        fun newInstance(params: BettingMarketsScreenParams): BettingMarketsFragment =
            BettingMarketsFragment().apply {
                this.screenParams = params
            }
    }

    @Inject
    lateinit var cyberGameScreenMakeBetDialogProvider: CyberGameScreenMakeBetDialogProvider

    @Inject
    lateinit var relatedGameListFragmentFactory: RelatedGameListFragmentFactory

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var successBetAlertManager: SuccessBetAlertLauncher

    @Inject
    lateinit var addEventToCouponDelegate: AddEventToCouponDelegate

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Stored under "params_key". Any code that builds this screen without newInstance must supply
     * the value under that key, or the first read of screenParams has nothing to return.
     */
    private var screenParams by RestoreTypeArgument<BettingMarketsScreenParams>("params_key")

    private val binding by viewBinding(CyberFragmentBettingMarketsBinding::bind)
    private val viewModel by viewModels<BettingMarketsViewModel> { viewModelFactory }

    /**
     * The adapter is created on first use, which happens in onInitView after injection. Each
     * lambda forwards one list event to the view model, so viewModel, and with it
     * viewModelFactory, must be ready by then. The adapter is a fragment field, so the same
     * instance is rebound whenever the view is recreated.
     */
    private val marketsAdapter: MarketsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MarketsAdapter(
            { params -> viewModel.onFilterClick(params) },
            { market -> viewModel.onMarketClick(market) },
            { marketId -> viewModel.revertMarketFiltersName(marketId) },
            { quickBetModel -> viewModel.onQuickBetClick(quickBetModel) },
            { coefViewType -> viewModel.onCoefViewTypeChanged(coefViewType) }
        )
    }

    /**
     * There is one delegate per fragment instance, reused across view recreations. The bind call
     * in onInitView and the release call in onDestroyView pair up.
     */
    private val marketsFragmentDelegate = BettingMarketsFragmentDelegate()

    override fun onInitView(savedInstanceState: Bundle?) {
        // Binding comes before any observer in onObserveData calls render or showMarkets on the
        // delegate.
        marketsFragmentDelegate.bind(binding, marketsAdapter)
        binding.titleText.text = screenParams.name
        initDialogResultListeners()
        // When the related-games child fragment posts a result under the factory's key, the hint
        // message in relatedContainer is hidden. Only the key is checked, and the result bundle is
        // ignored.
        childFragmentManager.setFragmentResultListener(
            relatedGameListFragmentFactory.key,
            this
        ) { _, _ -> binding.relatedContainer.setMessageVisibility(false) }
    }

    override fun onInitListeners() = Unit

    /**
     * The component is looked up in the application's factory map by the BettingDependencies
     * class. The loop then climbs parentFragment links until it finds a BettingFeatureProvider.
     * Example: if the direct parent is a plain container and the grandparent implements the
     * provider, the first pass fails, the second pass creates the component with the grandparent,
     * the params and the router, injects, and returns.
     */
    override fun onInitDependencies() {
        val componentProvider = requireActivity().application as? ComponentProvider
        if (componentProvider != null) {
            val betDependencies =
                componentProvider.componentFactories()[BettingDependencies::class.java]?.get() as? BettingDependencies
            if (betDependencies != null) {
                // The feature provider is one of the enclosing parent fragments.
                var currentParentFragment = parentFragment
                while (currentParentFragment != null) {
                    if (currentParentFragment is BettingFeature.BettingFeatureProvider) {
                        betDependencies
                            .create(
                                currentParentFragment,
                                screenParams,
                                FragmentUtils.router(this)
                            )
                            .inject(this)
                        return
                    }
                    currentParentFragment = currentParentFragment.parentFragment
                }
                // Reached when the factory exists but no ancestor implements the provider. The
                // fragment fails here instead of running with uninitialized lateinit fields.
                error("Can't find feature provider!")
            }
        }
        // Reached when the application is not a ComponentProvider, or when the map has no
        // BettingDependencies entry or the entry is of a different type.
        error("Cannot create dependency ${BettingDependencies::class.java}")
    }

    override fun onInitAppearance() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the delegate's link between binding and adapter, so the next onInitView binds a
        // fresh view to the same adapter.
        marketsFragmentDelegate.release(binding, marketsAdapter)
    }

    override fun onObserveData() {
        observeMarketsLoadStatus()
        observeMarketsState()
        observeQuickBetState()
        observeViewActions()
        // find returns null when no bottom sheet fragment is found. In that case no bottom sheet
        // state reaches the view model.
        BottomSheetFragments.find(this)?.state?.observeWithLifecycle(viewLifecycleOwner) {
            viewModel.onBottomSheetStateChanged(it.bottomSheetState)
        }
        viewModel.marketsFilterState.observeWithLifecycle(viewLifecycleOwner) { filters ->
            marketsFragmentDelegate.render(binding, filters)
        }
    }

    override fun onBottomSheetVisibilityChanged(visible: Boolean) {
    }

    private fun observeMarketsLoadStatus() {
        // This subscription uses the fragment itself, not viewLifecycleOwner, at RESUMED. No
        // handler is attached, so only the subscription's lifecycle matters here.
        viewModel.marketsLoadStatus.observeWithLifecycleWithoutAction(this, Lifecycle.State.RESUMED)
    }

    private fun observeMarketsState() {
        // Loading and Empty are compared by equality because they carry no data. Markets,
        // NoAvailableBets and HiddenMarkets are matched by type because they carry the list, the
        // hint case or the count.
        viewModel.marketsState.observeWithLifecycle(viewLifecycleOwner) { marketsState ->
            when {
                marketsState is BettingMarketsViewModel.MarketsState.Markets -> {
                    hideShimmer()
                    binding.recyclerView.isVisible = true
                    binding.tvAllMarketsHidden.isVisible = false
                    marketsFragmentDelegate.showMarkets(
                        binding,
                        marketsState.markets,
                        marketsAdapter
                    )
                }

                marketsState == BettingMarketsViewModel.MarketsState.Loading -> {
                    showShimmer()
                    binding.recyclerView.isVisible = false
                    binding.tvAllMarketsHidden.isVisible = false
                    marketsFragmentDelegate.showLoading(binding)
                }

                // Empty keeps the shimmer visible like Loading but does not call showLoading on
                // the delegate.
                marketsState == BettingMarketsViewModel.MarketsState.Empty -> {
                    showShimmer()
                    binding.recyclerView.isVisible = false
                    binding.tvAllMarketsHidden.isVisible = false
                }

                marketsState is BettingMarketsViewModel.MarketsState.NoAvailableBets -> {
                    hideShimmer()
                    binding.recyclerView.isVisible = false
                    binding.tvAllMarketsHidden.isVisible = false
                    marketsFragmentDelegate.showEmpty(binding)
                    // Only the NoAvailableBets state puts a hint message into relatedContainer.
                    // The related-games result listener in onInitView hides that message again.
                    binding.relatedContainer.show(
                        RelatedContentState.Message(
                            getString(
                                UiCR.string.no_available_bets_hint
                            )
                        )
                    )
                }

                // tvAllMarketsHidden is not reset here because showHiddenMarketsCount makes it
                // visible and fills in its text.
                marketsState is BettingMarketsViewModel.MarketsState.HiddenMarkets -> {
                    hideShimmer()
                    binding.recyclerView.isVisible = false
                    marketsFragmentDelegate.hideMarkets(binding)
                    showHiddenMarketsCount(marketsState.count)
                }
            }
        }
    }

    private fun observeQuickBetState() {
        // Every state hides the progress dialog before its own handling.
        // The dialog lives in parentFragmentManager, so show and hide must use the same manager.
        viewModel.quickBetState.observeWithLifecycle(viewLifecycleOwner) { quickBetState ->
            when (quickBetState) {
                is BettingMarketsViewModel.QuickBetState.Success -> {
                    ProgressDialogHelper.hide(parentFragmentManager)
                    showSuccessQuickBet(
                        quickBetState.betResult,
                        quickBetState.betValue,
                        quickBetState.currencySymbol,
                        quickBetState.potentialWinningTitle,
                        quickBetState.potentialWinningSum,
                        quickBetState.balanceId
                    )
                }

                BettingMarketsViewModel.QuickBetState.Idle -> ProgressDialogHelper.hide(parentFragmentManager)

                is BettingMarketsViewModel.QuickBetState.Error -> {
                    ProgressDialogHelper.hide(parentFragmentManager)
                    handleQuickBetError(
                        quickBetState.error
                    )
                }

                else -> ProgressDialogHelper.hide(parentFragmentManager)
            }
            // Runs after every state, Idle included, so the view model is told each emission was
            // consumed.
            viewModel.onQuickBetStateHandled()
        }
    }

    private fun observeViewActions() {
        viewModel.viewActions.observeWithLifecycle(viewLifecycleOwner) { action ->
            when (action) {
                is BettingMarketsViewModel.Action.ShowMakeBetDialog -> {
                    cyberGameScreenMakeBetDialogProvider.show(
                        childFragmentManager,
                        action.parameters,
                        action.coupon,
                        action.couponOpenedFrom
                    )
                }

                is BettingMarketsViewModel.Action.UpdateBet -> {
                    // UpdateBet does not touch the UI. It goes straight back to the view model
                    // with the game and the bet it carries.
                    viewModel.onBetUpdated(
                        action.singleBetGame,
                        action.simpleBetZip
                    )
                }

                BettingMarketsViewModel.Action.CouponExists -> showCouponExistsDialog()
                BettingMarketsViewModel.Action.SameEvent -> showSameEventDialog()
                is BettingMarketsViewModel.Action.AddEventToCoupon -> addEventToCouponDelegate.addEvent(
                    this,
                    action.game,
                    null,
                    null
                )
            }
        }
    }

    private fun initDialogResultListeners() {
        with(viewModel) {
            // These keys must match the requestKey values set in the dialog builders below.
            // showErrorDialog reuses "REQUEST_CODE_BET_EXIST_ERROR", so a generic error dialog
            // also reports to onBetExistErrorResult. showCouponExistsDialog sets no key, so none
            // of these listeners receives its result.
            setDialogResultListener("REQUEST_CODE_BET_EXIST_ERROR", this::onBetExistErrorResult)
            setDialogResultListener("REQUEST_CODE_SHOW_COUPON_HAS_SAME_EVENT", this::onSameEventResult)
            setDialogResultListener("REQUEST_CODE_NOT_ENOUGH_MONEY_ERROR", this::onNotEnoughMoneyResult)
        }

        // The delegate returns the chosen bet and game, and the view model treats that as a
        // confirmed quick bet.
        addEventToCouponDelegate.listen(this) { simpleBetZip, game ->
            viewModel.onQuickBetConfirmed(game, simpleBetZip)
        }
    }

    /**
     * NetworkError gets a fixed attention dialog and SnackbarError a short snackbar.
     * NotEnoughMoney and GenericError get dialogs with request keys, so their button results reach
     * the listeners in initDialogResultListeners.
     */
    private fun handleQuickBetError(error: BettingMarketsViewModel.QuickBetError) {
        when (error) {
            BettingMarketsViewModel.QuickBetError.NetworkError -> showAttentionDialog(
                title = getString(UiCR.string.attention),
                description = getString(UiCR.string.quick_bet_network_error)
            )

            is BettingMarketsViewModel.QuickBetError.SnackbarError -> {
                showErrorSnackbar(
                    error.message
                )
            }

            is BettingMarketsViewModel.QuickBetError.NotEnoughMoney -> showNotEnoughMoneyDialog(
                title = error.title
            )

            is BettingMarketsViewModel.QuickBetError.GenericError -> {
                showErrorDialog(
                    error.message
                )
            }
        }
    }

    /**
     * Colons are removed from the potential-winning label, so a string like "Possible win:"
     * becomes "Possible win". The alert's sum is formatted from betResult.betSum, while the snackbar
     * text uses the betValue string. The alert goes to the activity's supportFragmentManager, not
     * to childFragmentManager. The trailing lambda is passed to showBetDone, which decides when it
     * runs; it shows a long-duration snackbar whose History button calls onHistoryClick.
     */
    private fun showSuccessQuickBet(
        betResult: BetResult,
        betValue: String,
        currencySymbol: String,
        potentialWinningTitle: Int,
        potentialWinningSum: Double,
        balanceId: Long
    ) {
        successBetAlertManager.showBetDone(
            successBetStringModel = SuccessBetStringModel(
                title = getString(UiCR.string.bet_processed_successfully),
                historyText = getString(UiCR.string.history),
                continueText = getString(UiCR.string.continue_action),
                coefficientTitle = getString(UiCR.string.coefficient),
                possibleWinTitle = getString(potentialWinningTitle).replace(":", ""),
                betSumTitle = getString(UiCR.string.bet_sum),
            ),
            successBetAlertModel = SuccessBetAlertModel(
                betType = getString(betResult.couponTypeModel.toTitleRes()),
                betNumber = betResult.betId,
                coefficient = betResult.coefficient.toString(),
                betSum = MoneyFormatter.format(betResult.betSum),
                currencySymbol = currencySymbol,
                possibleWin = MoneyFormatter.format(potentialWinningSum),
                requestKey = "REQUEST_SUCCESS_BET_KEY",
                balanceId = balanceId,
                betMode = BetMode.SIMPLE.name
            ),
            fragmentManager = requireActivity().supportFragmentManager
        ) {
            snackbarManager.show(
                SnackbarModel(
                    type = SnackBarType.SnackBarTypeTwo,
                    title = describeBet(betResult, betValue).toString(),
                    typeAction = TypeAction.ActionButton(
                        getString(UiCR.string.history)
                    ) {
                        viewModel.onHistoryClick(betResult)
                    },
                    typeDuration = TypeDuration.LongDuration
                ),
                fragment = this
            )
        }
    }

    /**
     * The count is a Long passed into a format string. For example, with 3 hidden markets the hint
     * is formatted with 3.
     */
    @SuppressLint("StringFormatMatches")
    private fun showHiddenMarketsCount(hiddenMarketsCount: Long) {
        binding.tvAllMarketsHidden.isVisible = true
        binding.tvAllMarketsHidden.text =
            getString(UiCR.string.no_bets_for_selected_event, hiddenMarketsCount)
    }

    /**
     * The group visibility and the shimmer view's own show state always change together, here and
     * in hideShimmer.
     */
    private fun showShimmer() {
        binding.shimmerGroup.visibility = View.VISIBLE
        binding.shimmerView.root.show()
    }

    private fun hideShimmer() {
        binding.shimmerGroup.visibility = View.GONE
        binding.shimmerView.root.hide()
    }

    /**
     * The parameter holds the error message and is shown as the description, under a fixed error
     * title.
     */
    private fun showErrorDialog(title: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(UiCR.string.error),
                message = title,
                positiveButtonText = getString(UiCR.string.ok_new),
                negativeButtonText = getString(UiCR.string.cancel),
                requestKey = "REQUEST_CODE_BET_EXIST_ERROR",
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showCouponExistsDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(UiCR.string.attention),
                message = getString(UiCR.string.coupon_record_already_exists),
                positiveButtonText = getString(UiCR.string.ok),
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showSameEventDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(UiCR.string.coupon),
                message = getString(UiCR.string.dependent_events),
                positiveButtonText = getString(UiCR.string.ok),
                negativeButtonText = getString(UiCR.string.cancel),
                requestKey = "REQUEST_CODE_SHOW_COUPON_HAS_SAME_EVENT",
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showAttentionDialog(title: String, description: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = title,
                message = description,
                positiveButtonText = getString(UiCR.string.ok_new),
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showErrorSnackbar(message: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = message
            ),
            fragment = this
        )
    }

    /**
     * The title parameter becomes the description under a fixed error title. The positive button
     * offers replenishing, and the result goes to onNotEnoughMoneyResult through its request key.
     */
    private fun showNotEnoughMoneyDialog(title: String) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(UiCR.string.error),
                message = title,
                positiveButtonText = getString(UiCR.string.replenish),
                negativeButtonText = getString(UiCR.string.cancel),
                requestKey = "REQUEST_CODE_NOT_ENOUGH_MONEY_ERROR",
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun describeBet(betResult: BetResult, betValue: String): CharSequence {
        // AUTO bets get a fixed message. All other modes are formatted from the coefficient view
        // and the bet value string passed in.
        return if (betResult.betMode == BetMode.AUTO) {
            getString(UiCR.string.autobet_success)
        } else {
            BetStringFormatter.format(
                context = requireContext(),
                coefficient = betResult.coefficient.toString(),
                sum = betValue
            )
        }
    }
}
