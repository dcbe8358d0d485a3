/*
 * Shows one category of the legacy main menu as a recycler list with a session timer, fed by
 * MainMenuViewModel. The category travels in the arguments bundle, and on each new view the
 * adapter is attached and the view model loads that category. Two collections follow the view
 * lifecycle: one writes the timer text, the other applies the combined state and any one-off
 * message. The scroll position is kept in a holder that outlives the view; it is saved in
 * onDestroyView and restored after the next item list is set.
 */
package com.melvorix.main_menu.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.main_menu.R
import com.melvorix.main_menu.adapters.MainMenuCategory
import com.melvorix.main_menu.adapters.menuAuthenticatorDelegate
import com.melvorix.main_menu.adapters.menuCallFaceItDelegate
import com.melvorix.main_menu.adapters.menuCasinoBannerFaceLiftDelegate
import com.melvorix.main_menu.adapters.menuCustomTitleFaceLiftDelegate
import com.melvorix.main_menu.adapters.menuPromoCodeFaceLiftDelegate
import com.melvorix.main_menu.adapters.menuPromotionsFaceLiftDelegate
import com.melvorix.main_menu.adapters.menuSecurityFaceLiftDelegate
import com.melvorix.main_menu.adapters.menuSimpleDelegate
import com.melvorix.main_menu.adapters.menuSimpleFaceLiftDelegate
import com.melvorix.main_menu.adapters.menuSwipexDelegate
import com.melvorix.main_menu.viewmodels.MainMenuViewModel
import com.melvorix.onexcore.configs.MenuItemModel
import commonresources.StringResources
import di.componentDependencies
import injection.fragmentRouter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.melvorix.main_menu.impl.di.DaggerMainMenuComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.ui_common.snackbar.SnackbarManager

/** A page of the legacy main menu: the rows of one category, and the session time. */
class MainMenuFragment() : BaseFragment(R.layout.main_menu_fragment) {

    /**
     * Puts the category into the arguments so it survives recreation, which uses only the
     * no-argument constructor.
     */
    constructor(category: MainMenuCategory) : this() {
        arguments = bundleOf(CATEGORY to category)
    }

    /**
     * Read from the arguments on each access; requireArguments throws if the fragment has no
     * arguments.
     */
    @Suppress("DEPRECATION")
    private val category: MainMenuCategory get() = requireArguments().getSerializable(CATEGORY) as MainMenuCategory

    private val binding by viewBinding(MainMenuFragmentBindingFactory)

    /**
     * Lives as long as the fragment object, not its view, so the saved list state carries over
     * from one view to the next; NONE assumes main-thread use.
     */
    private val holder by lazy(LazyThreadSafetyMode.NONE, MainMenuViewPagerHolderFactory)

    /**
     * Built on first use, which comes when the view model factory below first needs it.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        DaggerMainMenuComponent.factory().create(componentDependencies(), fragmentRouter(this))
    }

    private val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelsStoreOwnerProducer(ViewModelsFragmentProducer(this)))

    private val viewModel: MainMenuViewModel by createViewModelLazy(
        MainMenuViewModel::class,
        ViewModelsStoreProducer(owner),
        ViewModelsExtrasProducer(null, owner),
    ) { ViewModelFactory(component.legacyViewModelFactory(), this) }

    /**
     * The function reference reads viewModel when the adapter is first built, so creating the
     * adapter also creates the view model.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        val onClick: (MenuItemModel) -> Unit = viewModel::onItemClick
        object : DelegationAdapter() {
            /**
             * The simple delegates get the category as a lambda so titles can apply MenuItemUi's
             * games-tab rule; the call delegate's extra handler always clicks ONLINE_CALL.
             */
            init {
                delegatesManager
                    .addDelegate(menuSimpleDelegate({ category }, onClick))
                    .addDelegate(menuSimpleFaceLiftDelegate({ category }, onClick))
                    .addDelegate(menuAuthenticatorDelegate(onClick))
                    .addDelegate(menuCallFaceItDelegate(onClick) { onClick(MenuItemModel.ONLINE_CALL) })
                    .addDelegate(menuCasinoBannerFaceLiftDelegate(onClick))
                    .addDelegate(menuCustomTitleFaceLiftDelegate(onClick))
                    .addDelegate(menuPromoCodeFaceLiftDelegate(onClick))
                    .addDelegate(menuPromotionsFaceLiftDelegate(onClick))
                    .addDelegate(menuSecurityFaceLiftDelegate(onClick))
                    .addDelegate(menuSwipexDelegate(onClick))
            }
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        // Runs on every view creation, so returning to the page reloads its rows.
        viewModel.load(category)
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sessionTimer.observeWithLifecycle5(viewLifecycleOwner, Lifecycle.State.STARTED, HandleSessionTimerStateReference(this@MainMenuFragment)::invoke)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits when either flow changes, so a new message also re-applies the current
            // items and any pending list state.
            combine(viewModel.viewState, viewModel.viewAction, ::setupBindingPair)
                .observeWithLifecycle6(viewLifecycleOwner, Lifecycle.State.STARTED) { (state, action) ->
                    binding.sessionTimer.isVisible = state.sessionTimerVisible
                    adapter.setItems(state.items)
                    // Restoring after setItems gives the layout manager the rows to scroll to;
                    // clearing the state stops later emissions from jumping back to the old
                    // position.
                    holder.listState?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) }
                    holder.listState = null
                    if (action is MainMenuViewModel.ViewAction.ShowMessage) {
                        SnackbarManager().show(SnackbarModel(SnackBarType.Info, action.text), this@MainMenuFragment)
                        // Resetting the action to None keeps the StateFlow from replaying the same
                        // message when collection starts again.
                        viewModel.onActionShown()
                    }
                }
        }
    }

    override fun onDestroyView() {
        // Saved while the view still exists; onObserveData applies it once the next view gets its
        // items.
        holder.listState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
    }

    /**
     * Receives each value of the view model's sessionTimer, such as 1:02:03.
     */
    fun handleSessionTimerState(time: String) {
        binding.sessionTimer.text = getString(StringResources.session_timer_title, time)
    }

    private companion object {
        const val CATEGORY = "MAIN_MENU_CATEGORY"
    }
}
