/*
 * Binds the coupon screen to CouponViewModel. Buttons and the events list call into the view
 * model. The bet panel, CouponMakeBetFragment, is embedded once as a child. Results from the type,
 * actions, change-block and load-coupon dialogs arrive under this class's request keys. Three
 * flows are collected while the view is started: the screen State, the CouponModel, and one-shot
 * Actions. Actions open dialogs, show a snackbar, forward a block bet to the embedded panel or
 * scroll the list. The change-block result is read only for its block id and paired with the game
 * id stored in changeBlockGameId, which survives recreation through the saved state.
 */
package org.melvorix.coupon.impl.coupon.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.melvorix.coupon.impl.R
import gi4.CoefCouponHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.betting.core.coupon.models.CouponModel
import org.melvorix.betting.core.coupon.models.CouponTypeModel
import org.melvorix.coupon.impl.change_block.presentation.ChangeBlockDialog
import org.melvorix.coupon.impl.coupon.presentation.adapters.CouponEventsAdapter
import org.melvorix.coupon.impl.coupon.presentation.adapters.CouponItem
import org.melvorix.coupon.impl.coupon.presentation.common.CouponDragCallback
import org.melvorix.coupon.impl.coupon.presentation.dialogs.CouponActionsDialog
import org.melvorix.coupon.impl.coupon.presentation.dialogs.CouponTypeDialog
import org.melvorix.coupon.impl.coupon.presentation.models.CouponActionType
import org.melvorix.coupon.impl.di.couponComponent
import org.melvorix.coupon.impl.load_coupon.presentation.LoadCouponBottomSheet
import org.melvorix.coupon.impl.make_bet.presentation.fragment.CouponMakeBetFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeFragmentResult
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import xj.StringResources

/** The bet slip: the coupon's events (in blocks for a system), its type and actions, and the bet panel. */
class CouponFragment : BaseFragment(R.layout.fragment_coupon) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so this must only be read from a single thread.
     */
    private val ownerLazy: Lazy<ViewModelStoreOwner> =
        lazy(LazyThreadSafetyMode.NONE, CouponFragmentViewModelsDefault2(CouponFragmentViewModelsDefault1(this)))

    /**
     * The view model is created on first access using viewModelFactory. injectDependencies must
     * therefore have run before anything touches viewModel, including the adapter callbacks below.
     */
    private val viewModel: CouponViewModel by createViewModelLazy(
        CouponViewModel::class,
        CouponFragmentViewModelsDefault3(ownerLazy),
        CouponFragmentViewModelsDefault4(null, ownerLazy),
    ) { viewModelFactory }

    private val binding by viewBinding(CouponFragmentViewBinding2)

    private val coefHelper = CoefCouponHelper()

    /**
     * Every callback goes straight to the view model. Removal passes the event's game id, and a
     * block change passes the whole event so the view model can read its block, bet and game ids.
     */
    private val adapter = CouponEventsAdapter(
        onRemove = { viewModel.onRemoveEvent(it.game.id) },
        onChangeBlock = { viewModel.onChangeBlockClicked(it) },
        onBlockBet = { viewModel.onMakeBlockBetClicked(it) },
        onBlockClose = { viewModel.onCloseBlock(it) },
        onEventMoved = { from, to -> viewModel.onEventItemMoved(from, to) },
    )

    /**
     * The drag helper works through the adapter's CouponDragListener methods. render(CouponModel)
     * attaches it to the list only for coupons that are not a system.
     */
    private val touchHelper = ItemTouchHelper(CouponDragCallback(adapter))

    /**
     * Game id of the event whose block is being changed. It is set when ShowChangeBlock is handled
     * and read when the dialog's result arrives, and stays 0 until the first change.
     */
    private var changeBlockGameId = 0L

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a change-block result delivered after recreation still pairs with the game
        // that opened the dialog.
        outState.putLong(CHANGE_BLOCK_GAME_ID_KEY, changeBlockGameId)
    }

    override fun injectDependencies() {
        // Supplies viewModelFactory, snackbarManager and dialogLauncher, all of which are lateinit
        // and fail if read before this runs.
        couponComponent().inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // The current field value is the fallback when the key is absent, so a fresh instance
        // keeps 0.
        if (savedInstanceState != null) changeBlockGameId = savedInstanceState.getLong(CHANGE_BLOCK_GAME_ID_KEY, changeBlockGameId)
        binding.rvEvents.adapter = adapter
        binding.btnActions.setDebouncedOnClickListener { viewModel.onActionsClicked() }
        binding.btnClear.setDebouncedOnClickListener { viewModel.onClearCoupon() }
        binding.btnRegister.setDebouncedOnClickListener { viewModel.onRegistrationClicked() }
        // The panel is added only when the container is empty. After recreation the fragment
        // manager restores the old child, and a second replace would swap it for a new instance.
        // commitNow makes the panel findable at once, which MakeBlockBet relies on.
        if (childFragmentManager.findFragmentById(R.id.makeBetContainer) == null) {
            childFragmentManager.beginTransaction().replace(R.id.makeBetContainer, CouponMakeBetFragment()).commitNow()
        }
        observeFragmentResult(COUPON_TYPE_REQUEST_KEY) { result ->
            val position = result.getInt(CouponTypeDialog.RESULT_POSITION)
            // The returned position indexes the coupon's current types list. A position outside
            // it, such as 5 with three types, gives null, and the selection is ignored.
            viewModel.coupon.value.types.getOrNull(position)?.let(viewModel::onCouponTypeSelected)
        }
        // A missing value, or one that is not a CouponActionType, casts to null and is dropped.
        observeFragmentResult(ACTIONS_REQUEST_KEY) { result ->
            @Suppress("DEPRECATION")
            (result.getSerializable(CouponActionsDialog.RESULT_ACTION) as? CouponActionType)?.let(viewModel::onActionSelected)
        }
        // The result holds only the block; the game comes from the stored changeBlockGameId.
        observeFragmentResult(CHANGE_BLOCK_REQUEST_KEY) { result ->
            viewModel.onBlockSelected(changeBlockGameId, result.getInt(ChangeBlockDialog.RESULT_BLOCK_ID))
        }
        // The coupon is reloaded only when the boolean under the same key is true. An absent key
        // reads as false, so nothing happens.
        observeFragmentResult(LOAD_COUPON_REQUEST_KEY) { result ->
            if (result.getBoolean(LOAD_COUPON_REQUEST_KEY)) viewModel.onCouponLoaded()
        }
    }

    /**
     * Each collector is started through observe() in the view lifecycle's scope, with the STARTED
     * state passed alongside each flow.
     */
    override fun onObserveData() {
        observe(CouponFragmentObserveWithLifecycle3(viewModel.stateFlow, viewLifecycleOwner, Lifecycle.State.STARTED) {
            render(it as CouponViewModel.State)
        })
        observe(CouponFragmentObserveWithLifecycle4(viewModel.coupon, viewLifecycleOwner, Lifecycle.State.STARTED) {
            render(it as CouponModel)
        })
        observe(CouponFragmentObserveWithLifecycle5(viewModel.actions, viewLifecycleOwner, Lifecycle.State.STARTED) {
            onAction(it as CouponViewModel.Action)
        })
    }

    private fun observe(block: suspend (kotlinx.coroutines.CoroutineScope) -> Unit) {
        // A coroutine in the view lifecycle's scope is cancelled when the view is destroyed, so
        // collectors never outlive the binding.
        viewLifecycleOwner.lifecycleScope.launch { block(this) }
    }

    private fun render(state: CouponViewModel.State) = with(binding) {
        // The spinner needs both flags. State starts with isLoading true, and loadingAction sets
        // isRequestInProgress, so the first load shows it. updateCoupon clears the in-progress
        // flag and, from request(), sets isLoading to false.
        progress.isVisible = state.isRequestInProgress && state.isLoading
        emptyView.isVisible = state.isPlaceholderVisible
        btnRegister.isVisible = !state.isAuthorized
        // An empty state title falls back to the title derived from the coupon's current type.
        tvTitle.text = state.title.ifEmpty { viewModel.getStateTitle() }
        // The bet results' line; without one the coupon's total (render(CouponModel)) stays.
        if (state.description.isNotEmpty()) tvDescription.text = state.description
    }

    private fun render(coupon: CouponModel) = with(binding) {
        val system = coupon.type == CouponTypeModel.SYSTEM
        val items = if (system) {
            // In a system coupon, each block id in order becomes a header numbered index + 1,
            // followed by that block's events tagged with the same number. The header's
            // coefficient is the product of its events' coefficients: 1.5 and 2.0 give 3.0, and a
            // block without events gives 1.0.
            coupon.blockIds.flatMapIndexed { index, blockId ->
                val events = coupon.events.filter { it.blockId == blockId }
                val coef = events.fold(1.0) { product, event -> product * event.bet.coef }
                listOf(CouponItem.Block(blockId, index + 1, coefHelper.format(coef, 0))) + events.map { CouponItem.Event(it, index + 1) }
            }
        } else {
            // Without blocks, events are listed flat with no block tag, which also enables their
            // move-to-block button to be hidden.
            coupon.events.map { CouponItem.Event(it, null) }
        }
        // The whole row list is replaced on every coupon emission.
        adapter.submit(items)
        // Passing null detaches the helper, so switching to a system coupon turns dragging off.
        touchHelper.attachToRecyclerView(if (system) null else rvEvents)
        emptyView.isVisible = coupon.isEmpty()
        btnClear.isVisible = !coupon.isEmpty()
        makeBetContainer.isVisible = !coupon.isEmpty()
        tvTitle.text = viewModel.getStateTitle()
        // Sets the events-and-total line. render(State) overwrites it only when its own
        // description is non-empty, so whichever of the two runs last with text is shown.
        tvDescription.text = if (coupon.isEmpty()) "" else getString(
            StringResources.coupon_total_coef, coupon.events.size, coefHelper.format(coupon.totalCoef, 0)
        )
        // The listener is rebuilt on each emission with the type list of the coupon just rendered.
        couponTypeContainer.setOnClickListener(CouponFragmentSetToolbarClickAction1(viewModel.couponTypes(coupon), this@CouponFragment))
    }

    private fun onAction(action: CouponViewModel.Action) {
        when (action) {
            is CouponViewModel.Action.ShowActions -> CouponActionsDialog.newInstance(ACTIONS_REQUEST_KEY, action.showGenerate, action.showUpload)
                .show(childFragmentManager, CouponActionsDialog::class.java.simpleName)
            is CouponViewModel.Action.ShowChangeBlock -> {
                // Stored before the dialog opens, so the result handler can find which game to
                // move.
                changeBlockGameId = action.gameId
                ChangeBlockDialog.show(
                    StringResources.coupon_change_block, action.blockId, action.eventId, action.gameId, CHANGE_BLOCK_REQUEST_KEY, childFragmentManager
                )
            }
            // Unlike openCoupon, no code from a link is passed in.
            CouponViewModel.Action.ShowLoadCoupon -> LoadCouponBottomSheet.newInstance("", LOAD_COUPON_REQUEST_KEY)
                .show(childFragmentManager, LoadCouponBottomSheet::class.java.simpleName)
            is CouponViewModel.Action.ShowSavedCode -> dialogLauncher.showWithTag(
                DialogFields(
                    title = getString(StringResources.coupon_saved_title),
                    message = getString(StringResources.coupon_saved_message, action.code),
                    positiveButtonText = getString(StringResources.ok_new),
                ),
                childFragmentManager,
            )
            is CouponViewModel.Action.ShowMessage ->
                snackbarManager.show(SnackbarModel(SnackBarType.SnackBarTypeThree, action.message), this)
            is CouponViewModel.Action.MakeBlockBet ->
                (childFragmentManager.findFragmentById(R.id.makeBetContainer) as? CouponMakeBetFragment)?.makeBlockBet(action.blockId)
            CouponViewModel.Action.ScrollToTop -> binding.rvEvents.scrollToPosition(0)
        }
    }

    /** Opens the coupon saved under [couponId] (a code from a link). */
    fun openCoupon(couponId: String) {
        // The outcome returns under LOAD_COUPON_REQUEST_KEY and is handled by the listener
        // registered in onInitView.
        LoadCouponBottomSheet.newInstance(couponId, LOAD_COUPON_REQUEST_KEY).show(childFragmentManager, LoadCouponBottomSheet::class.java.simpleName)
    }

    /**
     * Each key ties one dialog's result to exactly one listener in onInitView, so all of them must
     * stay distinct.
     */
    private companion object {
        const val COUPON_TYPE_REQUEST_KEY = "COUPON_TYPE_REQUEST_KEY"
        const val ACTIONS_REQUEST_KEY = "COUPON_ACTIONS_REQUEST_KEY"
        const val CHANGE_BLOCK_REQUEST_KEY = "COUPON_CHANGE_BLOCK_REQUEST_KEY"
        const val LOAD_COUPON_REQUEST_KEY = "LOAD_COUPON_REQUEST_KEY"
        const val CHANGE_BLOCK_GAME_ID_KEY = "COUPON_CHANGE_BLOCK_GAME_ID_KEY"
    }
}
