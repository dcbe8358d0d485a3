/*
 * Shows a tabbed menu screen driven by a view model that emits UI state (loading or a tab list)
 * and one-off events. Both streams are collected only while the view is at least STARTED. Each tab
 * list becomes ViewPager pages and is linked to the TabLayout by a mediator that is rebuilt on
 * every new list. Tab selections flow back to the view model, which can push tab selection,
 * dialogs, snackbars and service starts. The component built from the start section supplies the
 * view model factory and the dialog and snackbar helpers, so it must be resolvable before any of
 * them is used.
 */
package org.melvorix.main_menu.impl.presentation.tabbed_menu

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ArgumentDelegate
import com.google.android.material.tabs.TabLayoutMediator
import commonresources.R as CommonR
import di.TabbedLineItemsComponent
import di.TabbedLineItemsComponentFactory
import di.ComponentProvider
import injection.fragmentRouter
import kotlinx.coroutines.launch
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.R
import org.melvorix.main_menu.impl.databinding.FragmentTabbedMenuBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.tabs.OnSelectedTabPositionChangeListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import uimodels.TabUiModel

class TabbedLineItemsFragment : BaseFragment(R.layout.fragment_tabbed_menu) {

    private val binding: FragmentTabbedMenuBinding by viewBinding(FragmentTabbedMenuBinding::bind)

    /**
     * Kept in the fragment arguments under the given key; newInstance sets it, and the component
     * reads it on first creation, so it must be set before the view model or any dialog is
     * touched.
     */
    var menuSectionStart: MenuSectionType by ArgumentDelegate("MENU_SECTION_TAB_KEY")

    override val bottomNavVisible: Boolean = true

    // The factory is looked up in the application's registry of component factories.
    private val component: TabbedLineItemsComponent by lazy(LazyThreadSafetyMode.NONE) {
        // Requires an attached activity; creation throws IllegalStateException when the
        // application is not a ComponentProvider or the registered factory is missing or of
        // another type.
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val factoryProvider = componentProvider.componentFactories()[TabbedLineItemsComponentFactory::class.java]
            val factory = factoryProvider?.get() as? TabbedLineItemsComponentFactory
            if (factory != null) {
                return@lazy factory.create(fragmentRouter(this), menuSectionStart)
            }
        }
        error("Cannot create dependency ${TabbedLineItemsComponentFactory::class.java}")
    }

    /**
     * The first access here also builds the component, because the view model factory comes from
     * it.
     */
    private val viewModel: TabbedLineItemsViewModel by viewModels {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    /**
     * Held so the previous mediator can be detached before a new one attaches, and again when the
     * view is destroyed.
     */
    private var tabMediator: TabLayoutMediator? = null

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // Forwards the selected tab position to the view model.
        binding.tabLayout.addOnTabSelectedListener(
            OnSelectedTabPositionChangeListener(viewModel::onSelectedTabPosition)
        )
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is TabbedLineItemsViewModel.UiState.Loading -> showProgress()
                        is TabbedLineItemsViewModel.UiState.Tabs -> bindTabs(state.tabs)
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is TabbedLineItemsViewModel.Event.ShowMenuDialog -> showMenuDialog()
                        is TabbedLineItemsViewModel.Event.ShowCountryBlocking -> showCountryBlockingDialog()
                        is TabbedLineItemsViewModel.Event.ShowSnackbar -> showSnackbar(event.message, event.type)
                        is TabbedLineItemsViewModel.Event.SelectTab -> binding.viewPager.currentItem = event.position
                        is TabbedLineItemsViewModel.Event.StartService -> requireContext()
                            .startService(Intent(event.action).apply { setComponent(ComponentName(requireContext(), event.serviceName)) })
                    }
                }
        }
    }

    private fun showMenuDialog() {
        component.menuDialogLauncher().show(childFragmentManager)
    }

    private fun bindTabs(tabs: List<TabUiModel>) {
        binding.progress.isVisible = false
        binding.tabLayout.isVisible = true
        binding.viewPager.isVisible = true

        binding.viewPager.setPageTransformer(null)
        // A fresh adapter is created for each list, so pages always match the current tabs.
        binding.viewPager.adapter = MenuViewPagerAdapter(tabs, this)

        // Detaching first keeps two mediators from driving the same TabLayout after a second tab
        // list arrives.
        tabMediator?.detach()
        // autoRefresh is false, so tabs are built only when the mediator attaches; smooth
        // scrolling is on for tab clicks. For three tabs, positions 0 to 2 each take their icon
        // and title from tabs[position].
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, false, true) { tab, position ->
            val item = tabs[position]
            tab.setIcon(item.icon)
            tab.setText(item.title)
        }.also { it.attach() }
    }

    private fun showProgress() {
        binding.progress.isVisible = true
        binding.tabLayout.isVisible = false
        binding.viewPager.isVisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with this fragment as lifecycle owner, so a balance result set
        // while the view is absent is delivered once the fragment is STARTED.
        parentFragmentManager.setFragmentResultListener(
            "UPDATED_BALANCE_KEY",
            this
        ) { requestKey, _ ->
            if (requestKey == "UPDATED_BALANCE_KEY") {
                viewModel.onBalanceUpdated()
            }
        }
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        // Clearing the adapter before super releases pages tied to this fragment together with the
        // view.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only the first.
        viewModel.onResumed()
    }

    private fun showCountryBlockingDialog() {
        val dialogFields = DialogFields(
            title = getString(CommonR.string.attention),
            message = getString(CommonR.string.country_blocking),
            positiveButtonText = getString(CommonR.string.ok_new),
            alertType = AlertType.WARNING,
        )

        // The dialog only offers a positive button and is shown in the child fragment manager.
        component.dialogLauncher().showWithTag(dialogFields, childFragmentManager)
    }

    private fun showSnackbar(message: String, type: SnackBarType) {
        val snackbarModel = SnackbarModel(type, message)
        component.snackbarView().show(snackbarModel, this)
    }

    companion object {
        /**
         * The only place shown that sets the start section before the fragment is used.
         */
        fun newInstance(menuSectionType: MenuSectionType): TabbedLineItemsFragment =
            TabbedLineItemsFragment().apply { this.menuSectionStart = menuSectionType }
    }
}
