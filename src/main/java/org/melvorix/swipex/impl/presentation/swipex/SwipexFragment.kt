/*
 * Hosts the swipe-to-bet screen, which has three parts: a card stack the user swipes to place or
 * skip bets, a sports filter list, and a bet-sum control under the stack. User input goes one way
 * into SwipexViewModel, through the card stack listener, the debounced buttons and the dialog
 * result listeners. Four lifecycle-bound flows from the view model drive the screen: bet settings,
 * screen state, one-off actions and filter items. Screen state picks which of the stack, loader,
 * empty alert, error view and editor are visible, while actions open dialogs, snackbars and the
 * progress overlay. The lazily built component supplies both the view model factory and the
 * injected managers.
 */
package org.melvorix.swipex.impl.presentation.swipex

import adapters.CardAdapter
import adapters.SportsAdapter
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import component.SwipexComponent
import component.SwipexComponentFactory
import coreui.DimenRes
import coreui.StringResources
import di.ComponentProvider
import di.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.swipex.impl.databinding.SwipexFragmentBinding
import org.melvorix.swipex.impl.presentation.dialogs.change_bet_sum.SwipexChangeBetValueBottomSheetDialog
import org.melvorix.swipex.impl.presentation.onboarding.SwipeXOnboardingBottomSheetDialog
import org.melvorix.swipex.impl.presentation.swipex.SwipexViewModel.UiAction
import org.melvorix.swipex.impl.presentation.swipex.SwipexViewModel.UiState
import org.melvorix.swipex.impl.presentation.swipex.cardstack.ActionType
import org.melvorix.swipex.impl.presentation.swipex.cardstack.CardStackLayoutManager
import org.melvorix.swipex.impl.presentation.swipex.cardstack.CardStackListener
import org.melvorix.swipex.impl.presentation.swipex.cardstack.CardStackSettings
import org.melvorix.swipex.impl.presentation.swipex.cardstack.SwipeType
import org.melvorix.swipex.impl.presentation.swipex.model.SwipexBetSettingsUiModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.pxToDp
import org.melvorix.ui_common.utils.setMargins
import org.melvorix.ui_common.viewcomponents.dialogs.DisableCardStackProgress
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import dialogs.FragmentResults
import swipex.R

class SwipexFragment : BaseFragment(R.layout.swipex_fragment) {

    override val isBackEnabled: Boolean = true

    /**
     * Computed once on first use and cached. The threshold is compared in dp, so a screen 700 dp
     * tall counts as small and one 710 dp tall does not. It picks the stack settings and editor
     * margin, and it is also passed into the component.
     */
    private val smallDevice: Boolean by lazy {
        AndroidUtilities.getScreenHeight(requireContext()).pxToDp() < SMALL_DEVICE_HEIGHT_DP
    }

    /**
     * Requires the application to implement ComponentProvider with a registered
     * SwipexComponentFactory. Any missing link in the safe-call chain leaves factory null, and
     * error() then throws IllegalStateException. The first access to viewModel or a call to
     * inject() is what builds it.
     */
    private val component: SwipexComponent by lazy {
        val application = requireActivity().application
        val factory = (application as? ComponentProvider)
            ?.dependencies
            ?.get(SwipexComponentFactory::class.java)
            ?.get() as? SwipexComponentFactory
        factory?.create(FragmentUtils.getRouter(this), smallDevice, javaClass.simpleName)
            ?: error("Cannot create dependency ${SwipexComponentFactory::class.java}")
    }

    /**
     * Scoped to this fragment. Its factory comes from the component, so the first access also
     * builds the component.
     */
    private val viewModel: SwipexViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory, this)
    }

    private val viewBinding: SwipexFragmentBinding by viewBinding(SwipexFragmentBinding::bind)

    /**
     * Built once with the tablet flag. UiAction.ClearCards and Content states replace its items.
     */
    private val cardAdapter: CardAdapter by lazy {
        CardAdapter(AndroidUtilities.isTablet(requireContext()))
    }

    /**
     * Both item callbacks go straight to the view model, so clicks in the filter list never change
     * fragment state directly.
     */
    private val sportsAdapter: SportsAdapter by lazy {
        SportsAdapter(
            viewModel::onSportItemClick,
            viewModel::onFilterItemClick
        )
    }

    /**
     * Cast on every read. It is valid only after setupCardStack has installed the manager and
     * while the view binding is alive.
     */
    private val cardStackLayoutManager: CardStackLayoutManager
        get() = viewBinding.cardStack.layoutManager as CardStackLayoutManager

    /**
     * These lateinit fields are filled by component.inject in inject(). Reading one before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val cardStackListener = object : CardStackListener {

        // A Pass action reports both the pass swipe and the passed card. Every other action type
        // is treated as a bet swipe.
        override fun onCardSwiped(actionType: ActionType, swipeType: SwipeType) {
            when (actionType) {
                ActionType.Pass -> {
                    viewModel.onPassSwipe(swipeType)
                    viewModel.onCardPassed()
                }
                else -> {
                    viewModel.onBetSwipe(swipeType)
                }
            }
        }

        override fun onCardRewound() {}

        override fun onCardAppeared(view: View?, position: Int) {}

        // Only cancellation is forwarded to the view model. Rewinds, appearance, disappearance and
        // drag progress are ignored.
        override fun onCardCanceled() {
            viewModel.onSwipeCanceled()
        }

        override fun onCardDisappeared(view: View, position: Int) {}

        override fun onCardDragging(actionType: ActionType, ratio: Float) {}
    }

    /**
     * The card stack and sports list are configured before the click listeners, so the like and
     * dislike buttons act on a stack that already has its layout manager and adapter.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        setupCardStack()
        setupSportsList()

        viewBinding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }

        // The like and dislike buttons call the card stack directly rather than the view model.
        // Like uses INTERVAL_1000 and dislike uses INTERVAL_500.
        viewBinding.likeButton.setDebouncedClickListener(Interval.INTERVAL_1000) {
            viewBinding.cardStack.like()
        }

        viewBinding.dislikeButton.setDebouncedClickListener(Interval.INTERVAL_500) {
            viewBinding.cardStack.dislike()
        }

        // The amount text and the glyph next to it open the same change-bet-sum flow.
        viewBinding.betSumValue.setDebouncedClickListener(Interval.INTERVAL_1000) {
            viewModel.onBetSumClick()
        }

        viewBinding.glyphIcon.setDebouncedClickListener(Interval.INTERVAL_1000) {
            viewModel.onBetSumClick()
        }

        // Calls onGoToFilterClick and then onFilterItemClick, in that order, with the default
        // debounce interval.
        viewBinding.goToFilterButton.setDebouncedClickListener {
            viewModel.onGoToFilterClick()
            viewModel.onFilterItemClick()
        }
    }

    override fun inject() {
        super.inject()
        component.inject(this)
    }

    /**
     * All collectors run in the view lifecycle scope and only while the view is at least STARTED.
     * They pause in the background and end when the view is destroyed.
     */
    override fun onObserveData() {
        super.onObserveData()

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getBetSettings().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect {
                updateBetControl(it)
            }
        }

        observeUiState(viewModel.getUiState())
        observeUiAction(viewModel.getUiAction())
        observeFilterUiState(viewModel.getFilterUiState())
    }

    /**
     * These keys must match the requestKey values used in showTopUpDialog and the change-filters
     * dialog. Confirming the filters dialog reports a filter click before the confirmation, while
     * cancelling it is only logged.
     */
    private fun initDialogClickListeners() {
        FragmentResults.setDialogConfirmListener(this, REQUEST_TOP_UP, viewModel::onRefillBalanceClick)

        FragmentResults.setDialogConfirmListener(this, CHANGE_FILTERS_KEY) {
            viewModel.onFilterItemClick()
            viewModel.onChangeFiltersConfirmed()
        }

        FragmentResults.setDialogCancelListener(this, CHANGE_FILTERS_KEY, viewModel::logDialogCancelClick)
    }

    /**
     * Result listeners are registered in onCreate, once per fragment instance, rather than in
     * onInitView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDialogClickListeners()
    }

    /**
     * Small devices get their own stack settings and a 28 dp editor bottom margin instead of 40
     * dp.
     */
    private fun setupCardStack() = with(viewBinding) {
        val cardStackSettings = if (smallDevice) {
            CardStackSettings.forSmallDevice()
        } else {
            CardStackSettings.forRegularDevice()
        }
        cardStack.layoutManager = CardStackLayoutManager(cardStackListener, cardStackSettings)
        cardStack.adapter = cardAdapter
        // With a null item animator, adapter changes apply without RecyclerView's default item
        // animations, leaving card motion to the layout manager.
        cardStack.itemAnimator = null
        cardStack.isClickable = false

        val bottomMarginDp = if (smallDevice) 28f else 40f
        editor.setMargins(bottom = bottomMarginDp)
    }

    /**
     * Offsets are read as whole pixels from the fragment's resources, and spaceBetween is passed
     * as 0.
     */
    private fun setupSportsList() = with(viewBinding.rvSports) {
        adapter = sportsAdapter
        val fragmentResources = this@SwipexFragment.resources
        addItemDecoration(
            SpacingItemDecoration(
                spaceStart = fragmentResources.getDimensionPixelOffset(DimenRes.space_2),
                spaceEnd = fragmentResources.getDimensionPixelOffset(DimenRes.space_8),
                spaceTop = fragmentResources.getDimensionPixelOffset(designsystem.R.dimen.space_8),
                spaceBottom = fragmentResources.getDimensionPixelOffset(designsystem.R.dimen.space_8),
                spaceBetween = 0
            )
        )
    }

    /**
     * Each emitted list replaces the sports adapter's items in full.
     */
    private fun observeFilterUiState(flow: Flow<List<AdapterItem>>) {
        viewLifecycleOwner.lifecycleScope.launch {
            flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { sportsAdapter.setItems(it) }
        }
    }

    /**
     * One-off actions, each acting directly on views, dialogs or snackbars. The progress overlay
     * uses parentFragmentManager while the other dialogs use childFragmentManager, so its show and
     * dismiss must keep using the same manager.
     */
    private fun observeUiAction(flow: Flow<UiAction>) {
        viewLifecycleOwner.lifecycleScope.launch {
            flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        // ClearCards empties the adapter but leaves every visibility as it was.
                        UiAction.ClearCards -> cardAdapter.setItems(emptyList())
                        is UiAction.ShowChangeBetSumDialog -> {
                            SwipexChangeBetValueBottomSheetDialog.show(childFragmentManager)
                        }

                        UiAction.RewindCard -> viewBinding.cardStack.rewind()
                        UiAction.ShowChangeFiltersDialog -> {
                            val data = DialogFields(
                                title = getString(StringResources.suggest_to_change_filters),
                                message = getString(StringResources.swipe_x_change_filter_text),
                                positiveButtonText = getString(StringResources.go_to_filter_screen),
                                negativeButtonText = getString(StringResources.later),
                                requestKey = CHANGE_FILTERS_KEY,
                                alertType = AlertType.INFO
                            )
                            actionDialogManager.showWithTag(data, childFragmentManager)
                        }
                        UiAction.ShowNotEnoughMoneyDialog -> {
                            showTopUpDialog()
                        }
                        // Onboarding hides the real stack behind a placeholder card. A later
                        // Content state hides the placeholder and shows the stack again.
                        UiAction.ShowOnboarding -> {
                            SwipeXOnboardingBottomSheetDialog.show(childFragmentManager)
                            viewBinding.onBoardingCardPlaceholder.visibility = View.VISIBLE
                            viewBinding.cardStack.visibility = View.GONE
                        }
                        UiAction.ShowProgress -> DisableCardStackProgress.show(parentFragmentManager)
                        UiAction.HideProgress -> DisableCardStackProgress.dismiss(parentFragmentManager)

                        is UiAction.ShowErrorMessage -> {
                            snackbarManager.show(
                                SnackbarModel(SnackBarType.SnackBarTypeThree, it.message),
                                this@SwipexFragment
                            )
                        }

                        is UiAction.ShowMessageWithIcon -> {
                            snackbarManager.show(
                                SnackbarModel(
                                    type = SnackBarType.SnackBarTypeThree,
                                    title = it.message,
                                    icon = it.iconRes
                                ),
                                this@SwipexFragment
                            )
                        }

                        is UiAction.ShowBetSuccess -> {
                            // HapticFeedbackConstants.CONFIRM exists only from API 30 (Android R).
                            // Older devices get the snackbar without haptic feedback.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                viewBinding.root.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                            }
                            val message = formatSuccessMessage(it)
                            snackbarManager.show(
                                SnackbarModel(SnackBarType.SnackBarTypeTwo, message),
                                this@SwipexFragment
                            )
                        }
                    }
                }
        }
    }

    /**
     * Screen state chooses the visible container. Loading and AllCardsSwiped leave the Lottie view
     * as it was; only Content hides it again.
     */
    private fun observeUiState(flow: Flow<UiState>) {
        viewLifecycleOwner.lifecycleScope.launch {
            flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { uiState ->
                    when (uiState) {
                        is UiState.Content -> handleMainContentUiState(uiState)
                        UiState.AllCardsSwiped -> handleEmptyStateUiState()
                        UiState.Loading -> {
                            viewBinding.emptyCardWithLoader.visibility = View.VISIBLE
                            viewBinding.cardStack.visibility = View.GONE
                            viewBinding.allCardsSwipedAlert.visibility = View.GONE
                        }

                        is UiState.Error -> {
                            viewBinding.emptyCardWithLoader.visibility = View.GONE
                            viewBinding.cardStack.visibility = View.GONE
                            viewBinding.allCardsSwipedAlert.visibility = View.GONE
                            viewBinding.editor.visibility = View.GONE
                            viewBinding.lottieEmptyView.visibility = View.VISIBLE
                            viewBinding.lottieEmptyView.configure(uiState.lottieConfig)
                        }
                    }
                }
        }
    }

    /**
     * The adapter is reloaded only when the layout manager's status is not busy, or when the state
     * sets forceUpdate. Otherwise only visibility changes, leaving the current stack and any swipe
     * in progress in place.
     */
    private fun handleMainContentUiState(uiState: UiState.Content) {
        val isNeedToUpDateRv = !cardStackLayoutManager.getState().getStatus().isBusy() || uiState.forceUpdate

        if (isNeedToUpDateRv) {
            // Cards still to show are itemCount minus topPosition, so this counts how many more
            // cards the new list has. For example, 10 items with the top at 3 leave 7, and a list
            // of 8 gives 8 + 3 - 10 = 1.
            val newEventSize = uiState.cards.size +
                    cardStackLayoutManager.getTopPosition() -
                    cardStackLayoutManager.itemCount

            // A difference of exactly one, outside a forced update (a new load), returns before
            // setItems and also before the visibility updates below. Any other difference replaces
            // all cards.
            if (newEventSize == 1 && !uiState.forceUpdate) return
            cardAdapter.setItems(uiState.cards)
            // The top is reset to 0 so that the first card of the new list is on top.
            cardStackLayoutManager.setTopPosition(0)
        }
        viewBinding.lottieEmptyView.visibility = View.GONE
        viewBinding.emptyCardWithLoader.visibility = View.GONE
        viewBinding.onBoardingCardPlaceholder.visibility = View.GONE
        viewBinding.allCardsSwipedAlert.visibility = View.GONE
        viewBinding.cardStack.visibility = View.VISIBLE
        viewBinding.editor.visibility = View.VISIBLE
    }

    /**
     * Shows the all-swiped alert and hides the loader, stack and editor. The onboarding
     * placeholder and Lottie view are not changed.
     */
    private fun handleEmptyStateUiState() {
        viewBinding.emptyCardWithLoader.visibility = View.GONE
        viewBinding.allCardsSwipedAlert.visibility = View.VISIBLE
        viewBinding.editor.visibility = View.GONE
        viewBinding.cardStack.visibility = View.GONE
    }

    /**
     * Its requestKey REQUEST_TOP_UP sends a confirm to onRefillBalanceClick through the listener
     * set in initDialogClickListeners.
     */
    private fun showTopUpDialog() {
        val topUpDialogData = DialogFields(
            title = getString(StringResources.error),
            message = getString(StringResources.not_enough_money_for_bet),
            positiveButtonText = getString(StringResources.replenish),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = REQUEST_TOP_UP,
            alertType = AlertType.WARNING
        )

        actionDialogManager.showWithTag(topUpDialogData, childFragmentManager)
    }

    // Uses the largest of the candidate text sizes that fits into maxWidth, else the smallest one.
    private fun adjustBetValueTextSize(maxWidth: Int) {
        val textSizes = listOf(
            requireContext().resources.getDimension(DimenRes.text_14),
            requireContext().resources.getDimension(DimenRes.text_12),
            requireContext().resources.getDimension(DimenRes.text_10)
        )

        // Measuring changes the size on the TextView's own paint, so every path ends with
        // setTextSize to set the size properly. For example, with maxWidth 122, text measuring 130
        // px at the first size and 112 px at the second gets the second size.
        val paint = viewBinding.betSumValue.paint
        for (textSize in textSizes) {
            paint.textSize = textSize

            if (paint.measureText(viewBinding.betSumValue.text.toString()) <= maxWidth) {
                viewBinding.betSumValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                return
            }
        }

        // Reached when even the smallest size overflows. The text stays at that size and relies on
        // the maxWidth set in updateBetControl.
        viewBinding.betSumValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.last())
    }

    /**
     * Runs on every bet settings emission and uses the buttons' screen positions at the moment it
     * runs.
     */
    private fun updateBetControl(betSettings: SwipexBetSettingsUiModel) {
        // Bet texts may take up to 60% of the gap between the dislike and like buttons.
        val offset = (calculateOffset(viewBinding.dislikeButton, viewBinding.likeButton) * 0.6f).toInt()

        // For example, a gap of 204 px gives (204 * 0.6).toInt() = 122 px as the max width for
        // both the amount and the bet sum texts.
        viewBinding.tvAmount.maxWidth = offset
        viewBinding.betSumValue.maxWidth = offset

        viewBinding.tvAmount.text = betSettings.amount
        viewBinding.tvCurrency.text = betSettings.currency

        // The glyph drawable is loaded again and set on every update.
        val arrowIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_glyph)

        viewBinding.glyphIcon.setImageDrawable(arrowIcon)
        // The text is set before adjustBetValueTextSize, since that method measures the current
        // text.
        viewBinding.betSumValue.text = betSettings.betSum

        adjustBetValueTextSize(offset)
    }

    /**
     * Builds three lines: the success text, the coefficient placed into its string resource, and
     * the bet rate label followed by the bet sum.
     */
    private fun formatSuccessMessage(action: UiAction.ShowBetSuccess): String {
        return buildString {
            append(getString(StringResources.bet_processed_successfully))
            appendLine()
            append(getString(StringResources.killer_clubs_coefficient, action.coefficient))
            appendLine()
            append("${getString(StringResources.history_bet_rate)} ${action.betSum}")
        }
    }

    /**
     * Returns the horizontal gap in screen pixels between view1's right edge and view2's left
     * edge, which is negative if they overlap. For example, view1 at x 40 and 56 px wide with
     * view2 at x 300 gives 300 - 40 - 56 = 204.
     */
    private fun calculateOffset(view1: View, view2: View): Int {
        val location1 = IntArray(2)
        val location2 = IntArray(2)

        view1.getLocationOnScreen(location1)
        view2.getLocationOnScreen(location2)

        return location2[0] - location1[0] - view1.width
    }

    companion object {
        /**
         * Compared with the screen height converted to dp in smallDevice.
         */
        private const val SMALL_DEVICE_HEIGHT_DP = 710
        /**
         * These request keys tie dialog buttons to the listeners in initDialogClickListeners.
         */
        private const val REQUEST_TOP_UP = "REQUEST_TOP_UP"
        private const val CHANGE_FILTERS_KEY = "CHANGE_FILTERS_KEY"

        fun newInstance(): SwipexFragment = SwipexFragment()
    }
}
