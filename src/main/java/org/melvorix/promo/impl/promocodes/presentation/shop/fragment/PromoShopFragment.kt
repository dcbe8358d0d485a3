/*
 * Shows a shop screen of promo categories under a bonus-points header, driven by a view model
 * owned by this fragment and a second view model shared with the parent fragment. While the view
 * is at least STARTED, the fragment collects the view model's flows. Screen state chooses which of
 * the content, shimmer and error views are visible, the search query is passed to the shared view
 * model, and the other flows update the request button, the points amount, snackbars and dialogs.
 * User input goes back to the view model: the request button, category and item clicks, app bar
 * collapse or expand, and resume or pause. All dependencies come from a component that is resolved
 * from the application.
 */
package org.melvorix.promo.impl.promocodes.presentation.shop.fragment

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.appbar.AppBarLayout
import component.ComponentProvider
import di.PromoShopDependencies
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.collections.emptyList
import kotlinx.coroutines.launch
import org.melvorix.promo.impl.R
import org.melvorix.promo.impl.databinding.FragmentPromoShopBinding
import org.melvorix.promo.impl.promocodes.presentation.PromoCodesViewModel
import org.melvorix.promo.impl.promocodes.presentation.shop.adapter.PromoShopAdapter
import org.melvorix.promo.impl.promocodes.presentation.shop.viewmodel.PromoShopViewModel
import org.melvorix.promo.impl.promocodes.presentation.shop.viewmodel.PromoShopViewModel.PromoShopScreenState
import org.melvorix.promo.impl.promocodes.presentation.utils.PromoDialogData
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AppBarLayoutListener
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.uikit.utils.hideShimmer
import org.melvorix.uikit.utils.showShimmer

class PromoShopFragment : BaseFragment(R.layout.fragment_promo_shop) {

    override val toolbarEnabled: Boolean = true

    /**
     * Filled by promoShopComponent.inject in inject(), and used only to show warning dialogs.
     */
    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * Filled in inject(), and used to show error snackbars from errorMessageFlow.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    // Shared with the parent fragment's view model store.
    private val sharedViewModel by viewModels<PromoCodesViewModel>(ownerProducer = {
        requireParentFragment()
    })

    // Saved-state view model backed by this fragment's own store.
    private val viewModel: PromoShopViewModel by run {
        val ownerDelegate = lazy(LazyThreadSafetyMode.NONE) {
            this@PromoShopFragment as ViewModelStoreOwner
        }
        // The factory lambda reads promoShopComponent, so the first access to viewModel also
        // resolves the component. When the owner gives no default creation extras,
        // CreationExtras.Empty is used instead.
        createViewModelLazy(
            PromoShopViewModel::class,
            { ownerDelegate.value.viewModelStore },
            {
                (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            { SavedStateViewModelFactory(promoShopComponent.viewModelFactory, this@PromoShopFragment) }
        )
    }

    private val binding: FragmentPromoShopBinding by viewBinding {
        FragmentPromoShopBinding.bind(it)
    }

    /**
     * The listener is lazy so that one instance exists. The same reference added in onInitView is
     * removed in onDestroyView, and removal only works with that same instance.
     */
    private val appBarLayoutListener: AppBarLayout.OnOffsetChangedListener by lazy(LazyThreadSafetyMode.NONE) {
        AppBarLayoutListener(
            onCollapsed = {
                viewModel.setAppBarCollapsed(true)
            },
            onExpanded = {
                viewModel.setAppBarCollapsed(false)
            }
        )
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Clicks go through the debounced listener with Interval.INTERVAL_500 instead of calling
        // onRequestClick on every raw tap.
        binding.bonusPoints.button.setDebouncedOnClickListener(Interval.INTERVAL_500) {
            viewModel.onRequestClick()
        }
        binding.bonusPoints.setLabel(R.string.promo_bonus_title)
        binding.bonusPoints.setButtonText(R.string.promo_bonus_request_pts)
        // Reading contentAdapter creates it on first use, and its callbacks are bound to
        // viewModel.
        binding.rvPromoShops.adapter = contentAdapter
        binding.appBarLayout.addOnOffsetChangedListener(appBarLayoutListener)
    }

    /**
     * Runs before the injected fields are used. It throws if the application cannot supply
     * PromoShopDependencies, because promoShopComponent calls error().
     */
    override fun inject() {
        super.inject()
        promoShopComponent.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        // Each flow gets its own coroutine in the view lifecycle scope. flowWithLifecycle stops
        // collecting below STARTED and starts again on return, and the scope ends when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.searchQueryFlow().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                // An empty query is sent to the shared view model as "" instead of its text.
                if (it.isEmpty) {
                    sharedViewModel.setSearchQuery("")
                } else {
                    sharedViewModel.setSearchQuery(it.text)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenStateFlow.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                handleScreenState(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isButtonEnabledFlow.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                binding.bonusPoints.button.isEnabled = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.amountFlow.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                // The amount is shown as its toString() form, with no formatting.
                binding.bonusPoints.setAmount(it.toString())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorMessageFlow.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                showErrorMessage(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorDialogFlow.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect {
                showErrorDialog(it)
            }
        }
    }

    /**
     * Uses the title and message from dialogData, one OK button and the WARNING alert type, hosted
     * in childFragmentManager.
     */
    private fun showErrorDialog(dialogData: PromoDialogData) {
        actionDialogManager.showWithTag(
            DialogFields(
                title = dialogData.title,
                message = dialogData.message,
                positiveButtonText = getString(R.string.ok),
                alertType = AlertType.WARNING,
            ),
            childFragmentManager,
        )
    }

    /**
     * Shows the message as a SnackBarTypeThree snackbar attached to this fragment.
     */
    private fun showErrorMessage(message: String) {
        snackbarManager.show(
            SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = message
            ), fragment = this
        )
    }

    /**
     * Each state maps to one full set of visibility flags. Idle changes nothing, so the views keep
     * whatever the last state set.
     */
    private fun handleScreenState(state: PromoShopScreenState) {
        when (state) {
            is PromoShopScreenState.Idle -> Unit
            is PromoShopScreenState.Content -> {
                // The list is always shown here. Points and the request button follow the model's
                // flags, shimmers and error are hidden, and the model's categories are submitted.
                updateVisibility(
                    showPoints = state.model.showPoints,
                    showRequestBtn = state.model.showRequestButton,
                    showPromoShops = true,
                    showPromoShopsShimmer = false,
                    showBonusPointsShimmer = false,
                    showError = false,
                    categories = state.model.categories
                )
            }

            is PromoShopScreenState.Shimmer -> {
                // Only the list shimmer is shown, and the list is emptied. The bonus-points
                // shimmer group follows the state flag, so it can be hidden while the list shimmer
                // runs.
                updateVisibility(
                    showPoints = false,
                    showRequestBtn = false,
                    showPromoShops = false,
                    showPromoShopsShimmer = true,
                    showBonusPointsShimmer = state.showBonusPointsShimmer,
                    showError = false,
                    categories = emptyList()
                )
            }

            is PromoShopScreenState.Error -> {
                // isDialogError picks showGlide or text for the error view. Either way the error
                // view is then the only visible part and the list is cleared.
                if (state.isDialogError) {
                    binding.errorView.showGlide(text = state.message)
                } else {
                    binding.errorView.text(title = state.message)
                }
                updateVisibility(
                    showPoints = false,
                    showRequestBtn = false,
                    showPromoShops = false,
                    showPromoShopsShimmer = false,
                    showBonusPointsShimmer = false,
                    showError = true,
                    categories = emptyList(),
                )
            }
        }
    }

    private fun updateVisibility(
        showPoints: Boolean,
        showRequestBtn: Boolean,
        showPromoShops: Boolean,
        showPromoShopsShimmer: Boolean,
        showBonusPointsShimmer: Boolean,
        showError: Boolean,
        categories: List<AdapterItem>
    ) = with(binding) {
        // The whole app bar follows showPoints, so the header disappears in the shimmer and error
        // states even though the request button has its own flag.
        appBarLayout.isVisible = showPoints
        bonusPoints.setVisibility(showPoints)
        bonusPoints.button.isVisible = showRequestBtn
        rvPromoShops.isVisible = showPromoShops
        errorView.isVisible = showError
        shimmer.bonusPointsGroup.isVisible = showBonusPointsShimmer
        shimmer.root.isVisible = showPromoShopsShimmer
        // The animation is started only when the shimmer root is made visible and stopped whenever
        // it is hidden.
        if (showPromoShopsShimmer) {
            shimmer.root.showShimmer()
        } else {
            shimmer.root.hideShimmer()
        }
        // Always called, so an empty list clears categories left over from an earlier Content
        // state.
        contentAdapter.submitItems(categories)
    }

    /**
     * contentAdapter and appBarLayoutListener are fragment fields that are reused when the view is
     * created again, so they are detached from the old views here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.rvPromoShops.adapter = null
        binding.appBarLayout.removeOnOffsetChangedListener(appBarLayoutListener)
    }

    /**
     * onPaused is sent before super.onPause and onResumed after super.onResume, so the view model
     * hears the pause first and the resume last.
     */
    override fun onPause() {
        viewModel.onPaused()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResumed()
    }

    // Resolves the component from the dependencies the application registers.
    private val promoShopComponent by lazy(LazyThreadSafetyMode.NONE) {
        // Every step is a safe call or a safe cast. If the application is not a ComponentProvider,
        // has no entry for PromoShopDependencies, or holds an entry of another type, the result is
        // null and error() throws IllegalStateException.
        val componentProvider = requireActivity().application as? ComponentProvider
        val dependencies = componentProvider?.dependencies
            ?.get(PromoShopDependencies::class.java)
            ?.get() as? PromoShopDependencies
        dependencies?.promoShopComponent
            ?: error("Cannot create dependency ${PromoShopDependencies::class.java}")
    }

    /**
     * The callbacks are bound references to viewModel methods, so building the adapter also
     * creates viewModel and its component.
     */
    private val contentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PromoShopAdapter(
            onCategoryClick = viewModel::onCategoryClick,
            onItemClick = viewModel::onPromoClick
        )
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs nothing in its arguments bundle.
         */
        fun newInstance(): PromoShopFragment = PromoShopFragment()
    }
}
