/*
 * Hosts the betting-markets layout and turns the output of a MarketsViewModel into UI: progress
 * resets, success alerts, error dialogs, snackbars and navigation. Dialog result listeners are
 * registered in onInit. Each dialog that carries a request key sends the user's answer back to the
 * view model through them. Two flows, quickBetState and viewActions, are collected only while the
 * view is at least STARTED. Every quick-bet state is followed by a resetState call. Subclasses
 * supply the view model, navigators, related-fragment factory, screen params, game-details opening
 * and simple-bet handling. Public helpers let them toggle the shimmer, the hidden-markets notice
 * and the related-events container.
 */
package org.melvorix.sportgame.impl.betting.presentation.base

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import betnavigation.BetNavigator
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import commonresources.R as CommonR
import coupontype.couponTypeTitleRes
import dialogs.setDialogResultListener
import gamedetails.GameDetailsModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.domain.betting.api.models.BetResult
import org.melvorix.related.api.presentation.RelatedParams
import org.melvorix.sportgame.api.betting.domain.models.EventBet
import org.melvorix.sportgame.impl.R
import org.melvorix.sportgame.impl.betting.presentation.base.MarketsViewModel.Action
import org.melvorix.sportgame.impl.betting.presentation.base.MarketsViewModel.QuickBetError
import org.melvorix.sportgame.impl.betting.presentation.base.MarketsViewModel.QuickBetState
import org.melvorix.sportgame.impl.betting.presentation.markets.BettingMarketsScreenParams
import org.melvorix.sportgame.impl.databinding.FragmentBettingMarketsBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.BetStringFormatter
import org.melvorix.ui_common.viewcomponents.dialogs.MakeBetDialogHelper
import org.melvorix.ui_common.viewcomponents.viewBinding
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
import quickbet.QuickBetNavigator
import related.RelatedFragmentFactory

/**
 * Abstract base whose abstract members must all be provided before onInit runs, because onInit
 * already reads viewModel, betNavigator and relatedFragmentFactory.
 */
abstract class BaseMarketsFragment : BaseFragment(R.layout.fragment_betting_markets) {

    /**
     * Bound lazily from the fragment's view, so it may only be read between view creation and view
     * destruction.
     */
    val binding by viewBinding { view -> FragmentBettingMarketsBinding.bind(view) }

    /**
     * Must be assigned before any error or success snackbar is shown, otherwise Kotlin throws
     * UninitializedPropertyAccessException on first access.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Used by every dialog helper below; the same lateinit rule applies.
     */
    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * Only read by showSuccessQuickBet when a quick bet succeeds.
     */
    @Inject
    lateinit var successBetAlertManager: SuccessBetAlertLauncher

    abstract val viewModel: MarketsViewModel
    abstract val betNavigator: BetNavigator
    abstract val quickBetNavigator: QuickBetNavigator
    abstract val relatedFragmentFactory: RelatedFragmentFactory
    abstract val screenParams: BettingMarketsScreenParams

    /**
     * Listeners are registered here rather than in onObserveData so they are attached before any
     * dialog or child fragment can deliver a result.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        initDialogResultListeners()

        // Any result posted by the related child fragment under the factory's request key hides
        // the related container's message; the key and bundle are ignored.
        childFragmentManager.setFragmentResultListener(relatedFragmentFactory.requestKey, this) { _, _ ->
            binding.relatedContainer.setMessageVisibility(false)
        }
    }

    override fun onInitView() {
        // no op
    }

    override fun onObserveData() {
        observeQuickBetState()
        observeViewActions()
    }

    override fun onSetupListeners() {
        // no op
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // no op
    }

    /**
     * Each request key below matches the key set in one of the dialog helpers. Changing a key on
     * only one side silently drops that dialog's result.
     */
    private fun initDialogResultListeners() {
        with(viewModel) {
            // Paired with showBetExistError.
            setDialogResultListener(KEY_RESULT_DIALOG_BET_EXIST_ERROR) {
                onResultDialogDismissed(javaClass.simpleName, true)
            }

            // Paired with showCouponHasSameEvent, so confirming that dialog lets the view model
            // proceed despite the dependent event.
            setDialogResultListener(KEY_RESULT_DIALOG_COUPON_HAS_SAME_EVENT) {
                onCouponHasSameEventConfirmed()
            }

            // Paired with showNotEnoughMoneyError, whose first button reads "replenish".
            setDialogResultListener(KEY_RESULT_DIALOG_NOT_ENOUGH_MONEY_ERROR) {
                onNotEnoughMoneyReplenish()
            }
        }

        // The navigator hands over the zip first and the game second. The arguments are swapped
        // here to match onSimpleBetConfirmed's order.
        betNavigator.observeSimpleBetResult(this) { simpleBetZip, singleBetGame ->
            onSimpleBetConfirmed(singleBetGame, simpleBetZip)
        }
    }

    private fun observeQuickBetState() {
        with(viewModel.quickBetState) {
            // Uses the view lifecycle's scope, so collection ends when the view is destroyed.
            // flowWithLifecycle pauses it below STARTED and restarts it on return.
            viewLifecycleOwner.lifecycleScope.launch {
                flowWithLifecycle(
                    viewLifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED,
                ).collect { state ->
                    when (state) {
                        is QuickBetState.Success -> {
                            // Progress is hidden before the success alert appears, so the make-bet
                            // dialog no longer shows a loading state behind it.
                            MakeBetDialogHelper.hideMakeBetProgress(parentFragmentManager)
                            showSuccessQuickBet(
                                betResult = state.betResult,
                                currency = state.currency,
                                possibleWinSum = state.possibleWinSum,
                                possibleWinTitleRes = state.possibleWinTitleRes,
                                balanceId = state.balanceId
                            )
                        }

                        // Idle only resets the sums in the make-bet dialog and leaves its progress
                        // indicator untouched.
                        QuickBetState.Idle -> MakeBetDialogHelper.resetBetSums(parentFragmentManager)
                        is QuickBetState.Failure -> {
                            MakeBetDialogHelper.hideMakeBetProgress(parentFragmentManager)
                            handleQuickBetError(state.error)
                        }
                        else -> MakeBetDialogHelper.hideMakeBetProgress(parentFragmentManager)
                    }
                    // Runs after every branch, Idle included, so each emitted state is handled
                    // once and then handed back to the view model to reset.
                    viewModel.resetState()
                }
            }
        }
    }

    /**
     * Same lifecycle gating as observeQuickBetState; actions arriving while the view is stopped
     * are handled when collection restarts.
     */
    private fun observeViewActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewActions.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED,
            ).collect { action -> onViewAction(action) }
        }
    }

    /**
     * The when is exhaustive over Action, so adding a new action type forces a branch here.
     */
    private fun onViewAction(action: Action) {
        when (action) {
            is Action.ShowQuickBet -> quickBetNavigator.show(
                fragmentManager = childFragmentManager,
                item = action.item,
                source = action.source,
                params = screenParams.gameParams,
                requestKey = action.requestKey,
            )

            is Action.NavigateToBet -> betNavigator.openBetDetails(
                fragment = this,
                eventBet = action.eventBet,
                simpleBetScreenParams = null,
                eventGameScreenParams = null,
            )

            is Action.OpenGameDetails -> openGameDetails(action.gameDetailsModel, action.eventBet)

            // Informational only: this dialog has no request key, so dismissing it reports nothing
            // back.
            Action.ShowCouponAlreadyExists -> showCouponAlreadyExists()

            Action.ShowCouponHasSameEvent -> showCouponHasSameEvent()
        }
    }

    /**
     * Left abstract because each subclass decides where game details open.
     */
    abstract fun openGameDetails(
        gameDetailsModel: GameDetailsModel,
        eventBet: EventBet,
    )

    /**
     * Warning dialog with OK and Cancel buttons; its request key routes the result to
     * onResultDialogDismissed.
     */
    private fun showBetExistError(message: String) {
        with(actionDialogManager) {
            showWithTag(
                DialogFields(
                    title = getString(CommonR.string.error),
                    message = message,
                    positiveButtonText = getString(CommonR.string.ok_new),
                    negativeButtonText = getString(CommonR.string.cancel),
                    requestKey = KEY_RESULT_DIALOG_BET_EXIST_ERROR,
                    alertType = AlertType.WARNING,
                ),
                childFragmentManager,
            )
        }
    }

    /**
     * Single-button warning with no request key, so the view model is not told when it closes.
     */
    private fun showCouponAlreadyExists() {
        with(actionDialogManager) {
            showWithTag(
                DialogFields(
                    title = getString(CommonR.string.attention),
                    message = getString(CommonR.string.coupon_record_already_exists),
                    positiveButtonText = getString(CommonR.string.ok),
                    alertType = AlertType.WARNING,
                ),
                childFragmentManager,
            )
        }
    }

    /**
     * INFO-style confirmation about dependent events. Its result goes to
     * onCouponHasSameEventConfirmed.
     */
    private fun showCouponHasSameEvent() {
        with(actionDialogManager) {
            showWithTag(
                DialogFields(
                    title = getString(CommonR.string.coupon),
                    message = getString(CommonR.string.dependent_events),
                    positiveButtonText = getString(CommonR.string.ok),
                    negativeButtonText = getString(CommonR.string.cancel),
                    requestKey = KEY_RESULT_DIALOG_COUPON_HAS_SAME_EVENT,
                    alertType = AlertType.INFO,
                ),
                childFragmentManager,
            )
        }
    }

    /**
     * Caller-supplied title and text with a single OK button and no request key.
     */
    private fun showNetworkErrorDialog(title: String, description: String) {
        with(actionDialogManager) {
            showWithTag(
                DialogFields(
                    title = title,
                    message = description,
                    positiveButtonText = getString(CommonR.string.ok_new),
                    alertType = AlertType.WARNING,
                ),
                childFragmentManager,
            )
        }
    }

    /**
     * Maps each error kind to its own presentation. NetworkError uses fixed strings; the other
     * kinds show the server-provided message in a snackbar or a keyed dialog.
     */
    fun handleQuickBetError(error: QuickBetError) {
        when (error) {
            QuickBetError.NetworkError -> showNetworkErrorDialog(
                title = getString(CommonR.string.attention),
                description = getString(CommonR.string.quick_bet_network_error),
            )

            is QuickBetError.Message -> showErrorSnackbar(error.message)

            is QuickBetError.NotEnoughMoney -> showNotEnoughMoneyError(error.message)

            is QuickBetError.BetExists -> showBetExistError(error.message)
        }
    }

    /**
     * For example, with betMode AUTO the fixed autobet-success string is returned. Any other mode
     * builds a message from coefView and the already formatted bet sum.
     */
    private fun buildBetMessage(betResult: BetResult, betValue: String): CharSequence {
        return if (betResult.betMode == BetMode.AUTO) {
            getString(CommonR.string.autobet_success)
        } else BetStringFormatter.format(requireContext(), betResult.coefficient.toString(), betValue)
    }

    /**
     * Uses SnackBarTypeThree, distinct from the SnackBarTypeTwo used for the success snackbar.
     */
    private fun showErrorSnackbar(message: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = message,
            ),
            fragment = this,
        )
    }

    /**
     * Expression-bodied like a Unit function. Replenish answers are routed to
     * onNotEnoughMoneyReplenish.
     */
    private fun showNotEnoughMoneyError(message: String) = with(actionDialogManager) {
        showWithTag(
            DialogFields(
                title = getString(CommonR.string.error),
                message = message,
                positiveButtonText = getString(CommonR.string.replenish),
                negativeButtonText = getString(CommonR.string.cancel),
                requestKey = KEY_RESULT_DIALOG_NOT_ENOUGH_MONEY_ERROR,
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    /**
     * Shows the success alert on the activity's fragment manager rather than this fragment's child
     * manager.
     */
    private fun showSuccessQuickBet(
        betResult: BetResult,
        currency: String,
        possibleWinSum: String,
        possibleWinTitleRes: Int,
        balanceId: Long,
    ) {
        // Formatted once with ValueType.AMOUNT. The same string feeds both the alert's bet sum and
        // the snackbar message.
        val betSum = MoneyFormatter.format(betResult.betSum, ValueType.AMOUNT)
        // Both the possible-win title and the coupon type title have every colon stripped, so a
        // title like "Possible win:" is shown as "Possible win". The trailing lambda is handed to
        // showBetDone, which decides when to run it.
        successBetAlertManager.showBetDone(
            SuccessBetStringModel(
                title = getString(CommonR.string.bet_processed_successfully),
                historyText = getString(CommonR.string.history),
                continueText = getString(CommonR.string.continue_action),
                coefficientTitle = getString(CommonR.string.coefficient),
                betSumTitle = getString(CommonR.string.bet_sum),
                possibleWinTitle = getString(possibleWinTitleRes).replace(":", ""),
            ),
            SuccessBetAlertModel(
                betType = getString(couponTypeTitleRes(betResult.couponTypeModel)).replace(":", ""),
                betNumber = betResult.betId,
                coefficient = betResult.coefficient.toString(),
                betSum = betSum,
                currencySymbol = currency,
                possibleWin = possibleWinSum,
                requestKey = SUCCESS_BET_KEY,
                balanceId = balanceId,
                betMode = betResult.betMode.name,
            ),
            requireActivity().supportFragmentManager,
        ) {
            // Long-duration snackbar whose History action reports the bet mode to the view model
            // via onSuccessBetShown.
            snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeTwo,
                    title = buildBetMessage(betResult, betSum).toString(),
                    typeAction = TypeAction.ActionButton(
                        text = getString(CommonR.string.history),
                        action = { viewModel.onSuccessBetShown(betResult.betMode) },
                    ),
                    typeDuration = TypeDuration.LongDuration,
                ),
                fragment = this,
            )
        }
    }

    /**
     * The lint suppression covers the format check on passing a Long count into the
     * no_bets_for_selected_event string.
     */
    @SuppressLint("StringFormatMatches")
    fun showAllMarketsHidden(hiddenMarketsCount: Long) {
        // Only ever shown here, never hidden by this class.
        binding.tvAllMarketsHidden.isVisible = true
        binding.tvAllMarketsHidden.text = getString(CommonR.string.no_bets_for_selected_event, hiddenMarketsCount)
    }

    /**
     * Visibility and shimmer animation are switched together, so the animation never runs while
     * the group is hidden.
     */
    fun showShimmer() {
        binding.shimmerGroup.isVisible = true
        binding.rvShimmer.root.startShimmer()
    }

    /**
     * Mirror of showShimmer; stopping the animation as well as hiding the group keeps it from
     * running off screen.
     */
    fun hideShimmer() {
        binding.shimmerGroup.isVisible = false
        binding.rvShimmer.root.stopShimmer()
    }

    /**
     * Removes the attached related fragment, if any, found by the factory's tag. When nothing is
     * attached, it only hides the container.
     */
    fun hideRelatedContainer() {
        val relatedFragment = childFragmentManager.findFragmentByTag(relatedFragmentFactory.tag)

        if (relatedFragment != null) {
            childFragmentManager.beginTransaction().remove(relatedFragment).commit()
        }

        binding.relatedContainer.isGone = true
    }

    /**
     * A new related fragment is added only when none with the factory's tag exists. While one is
     * attached, the params of later calls are ignored and the container is just made visible
     * again.
     */
    fun showRelatedContainer(params: RelatedParams) {
        if (childFragmentManager.findFragmentByTag(relatedFragmentFactory.tag) == null) {
            childFragmentManager.beginTransaction()
                .add(
                    binding.relatedContainer.fragmentContainerId,
                    relatedFragmentFactory.createFragment(params),
                    relatedFragmentFactory.tag
                )
                .commit()
        }

        binding.relatedContainer.isVisible = true
    }

    /**
     * Receives the simple-bet result registered in initDialogResultListeners, with the game first
     * and the zip second.
     */
    abstract fun onSimpleBetConfirmed(singleBetGame: SingleBetGame, simpleBetZip: SimpleBetZip)

    /**
     * Request keys shared between the dialogs shown here and the listeners registered in
     * initDialogResultListeners; the success key goes into the success alert model.
     */
    companion object {
        private const val SUCCESS_BET_KEY = "REQUEST_SUCCESS_BET_KEY"
        private const val KEY_RESULT_DIALOG_BET_EXIST_ERROR = "REQUEST_CODE_BET_EXIST_ERROR"
        private const val KEY_RESULT_DIALOG_COUPON_HAS_SAME_EVENT = "REQUEST_CODE_SHOW_COUPON_HAS_SAME_EVENT"
        private const val KEY_RESULT_DIALOG_NOT_ENOUGH_MONEY_ERROR = "REQUEST_CODE_NOT_ENOUGH_MONEY_ERROR"
    }
}
