/*
 * Shows the account's promo codes under a row of status chips and lets a row's code be copied.
 * onInitView attaches both adapters, restores the app bar's saved expanded state, and starts a
 * load each time the view is created. onObserveData collects the screen state, error messages and
 * error dialogs for the view's lifetime. handleScreenState switches between the progress view, the
 * empty view and the content list. The copy button passes the row's code to ClipboardUtils with a
 * confirmation text. The offset listener added to the app bar in onInitView is removed again in
 * onDestroyView.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.promocodes.presentation.list.adapter.PromoCodeChipsAdapter
import org.melvorix.promo.impl.promocodes.presentation.list.adapter.PromoCodeListAdapter
import org.melvorix.promo.impl.promocodes.presentation.list.viewmodel.PromoCodeListViewModel
import org.melvorix.promo.impl.promocodes.presentation.list.viewmodel.PromoCodeListViewModel.PromoCodeListScreenState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AppBarLayoutListener
import org.melvorix.ui_common.utils.ClipboardUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import promocodesdi.PromoCodesComponent
import promocodesdi.promoCodesComponent
import promolistmodels.PromoCodeListInfoUiModel
import promoutils.PromoDialogData

/** The promo codes tab: status chips over the account's codes; a row's button copies its code. */
class PromoCodeListFragment : BaseFragment(R.layout.fragment_promo_codes_list) {

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val component: PromoCodesComponent by lazy(LazyThreadSafetyMode.NONE) { promoCodesComponent() }

    private val storeOwner = ViewModelStoreOwnerProvider(ViewModelOwnerFragmentProvider(this))

    internal val viewModel: PromoCodeListViewModel by createViewModelLazy(
        PromoCodeListViewModel::class,
        storeProducer = { storeOwner().viewModelStore },
        factoryProducer = SavedStateViewModelFactoryProvider({ component.listViewModelFactory() }, SavedStateOwnerFragmentProvider(this)),
    )

    private val binding by viewBinding(FragmentBindingFunction)

    private val chipsAdapter by lazy(LazyThreadSafetyMode.NONE) { PromoCodeChipsAdapter(ChipClickListener(viewModel)) }

    private val codesAdapter by lazy(LazyThreadSafetyMode.NONE) { PromoCodeListAdapter(::onCopyItemClicked) }

    /**
     * One listener instance serves the fragment's lifetime. It is added to each new view's app bar
     * and removed from it in onDestroyView.
     */
    private val appBarListener by lazy(LazyThreadSafetyMode.NONE) {
        AppBarLayoutListener(onCollapsed = AppBarCollapsedAction(this), onExpanded = AppBarExpandedAction(this))
    }

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.rvChips.adapter = chipsAdapter
        binding.rvPromoCodes.adapter = codesAdapter
        // false skips the animation, so a recreated screen opens in its saved position. The view
        // model defaults to expanded.
        binding.appBarLayout.setExpanded(viewModel.isAppBarExpanded, false)
        binding.appBarLayout.addOnOffsetChangedListener(appBarListener)
        // Runs on every view creation, so coming back to the screen refetches the codes.
        viewModel.load()
    }

    override fun onObserveData() {
        // Each stream gets its own coroutine, so the three are collected independently.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenStateFlow.observeWithLifecycle1(viewLifecycleOwner) { handleScreenState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorMessageFlow.observeWithLifecycle2(viewLifecycleOwner) { showErrorMessage(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorDialogFlow.observeWithLifecycle3(viewLifecycleOwner) { showErrorDialog(it) }
        }
    }

    fun handleScreenState(state: PromoCodeListScreenState) {
        binding.progress.isVisible = state is PromoCodeListScreenState.Loading
        binding.emptyView.isVisible = state is PromoCodeListScreenState.Empty
        binding.rvPromoCodes.isVisible = state is PromoCodeListScreenState.Content
        // The app bar holding the chips is hidden along with the list, so Loading and Empty show
        // no chips.
        binding.appBarLayout.isVisible = state is PromoCodeListScreenState.Content
        if (state is PromoCodeListScreenState.Content) {
            // Only Content carries lists. Other states leave the adapters' last lists in place,
            // hidden.
            chipsAdapter.submitList(state.chips)
            codesAdapter.submitList(state.codes)
        }
    }

    fun onCopyItemClicked(item: PromoCodeListInfoUiModel) {
        // item.code is the text copied, and the formatted promo_code_copied string confirms it.
        ClipboardUtils.copyToClipboard(
            this, snackbarManager, getString(R.string.promo_code), item.code,
            getString(R.string.promo_code_copied, item.code), R.drawable.coupon_ic_check, binding.root,
        )
    }

    fun showErrorDialog(data: PromoDialogData) {
        actionDialogManager.show(
            DialogFields(title = data.title, message = data.message, positiveButtonText = getString(R.string.ok), alertType = AlertType.WARNING),
            childFragmentManager,
        )
    }

    fun showErrorMessage(message: String) {
        // Shows failed requests. Server refusals go to showErrorDialog instead.
        snackbarManager.show(SnackbarModel(SnackBarType.Error, message), this)
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView while binding still refers to the view being
        // destroyed, so the old app bar no longer holds the listener.
        binding.appBarLayout.removeOnOffsetChangedListener(appBarListener)
        super.onDestroyView()
    }
}
