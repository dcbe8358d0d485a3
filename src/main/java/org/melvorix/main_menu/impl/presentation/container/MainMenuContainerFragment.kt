/*
 * Hosts the main menu screen. It pairs a toolbar, an account/balance block and login/registration
 * buttons with a child menu fragment chosen by a style flow from the view model. Clicks go to the
 * view model, and its state, action, timer and style flows are collected back into the views while
 * the view lifecycle is at least STARTED. Balance selection and balance-change dialogs run on
 * childFragmentManager and report back through fragment-result listeners, which are registered in
 * onCreate so that they exist before any dialog opens.
 */
package org.melvorix.main_menu.impl.presentation.container

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import di.ComponentProvider
import injection.fragmentRouter
import arguments.ArgumentDelegate
import mainmenu.MainMenuContainerDependencies
import mainmenu.ViewModelComponentHolder
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.R
import org.melvorix.main_menu.impl.databinding.FragmentMainMenuContainerBinding
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerViewModel.UiAction
import org.melvorix.main_menu.impl.presentation.container.MainMenuContainerViewModel.UiState
import org.melvorix.main_menu.impl.presentation.tabbed_menu.TabbedLineItemsFragment
import org.melvorix.remoteconfig.domain.models.MainMenuStyleConfigType
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.setTransitionAnimations
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import common.R as CommonR

class MainMenuContainerFragment :
    BaseFragment(R.layout.fragment_main_menu_container) {

    /** Injected by the component when the fragment attaches. */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    override val hasToolbar = true

    private val binding by viewBinding(FragmentMainMenuContainerBinding::bind)

    /**
     * Built on first access from the application's dependency map. It needs the fragment attached,
     * because requireActivity throws otherwise, and it fails with error() if the application is
     * not a ComponentProvider or has no MainMenuContainerDependencies entry.
     */
    private val component: ViewModelComponentHolder by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        val dependencies = componentProvider?.dependencies
            ?.get(MainMenuContainerDependencies::class.java)
            ?.get() as? MainMenuContainerDependencies
        dependencies?.create(fragmentRouter(this)) ?: error(
            "Cannot create dependency ${MainMenuContainerDependencies::class.java}"
        )
    }

    /**
     * The factory takes this fragment as saved-state owner, so first access must come after the
     * component can be built.
     */
    private val viewModel: MainMenuContainerViewModel by viewModels {
        SavedStateViewModelFactory(
            component.viewModelFactory(),
            this
        )
    }

    /**
     * Set by newInstance and read when the tabbed menu fragment is created, so it decides which
     * menu section that fragment starts on.
     */
    private var menuSectionStart: MenuSectionType by ArgumentDelegate("MENU_SECTION_TAB_KEY")

    override fun inject() = component.inject(this)

    override fun onInitView(savedInstanceState: Bundle?) {
        setupToolbar()
        binding.accountSelection.setAccountClickListener {
            viewModel.onAccountClicked()
        }
        binding.accountSelection.setTopUpAccountClickListener(Interval.INTERVAL_2000) {
            viewModel.onTopUpClicked()
        }
        binding.accountSelection.setUpdateClickListener(Interval.INTERVAL_1000) {
            viewModel.onUpdateBalanceClicked()
        }
        // The login button calls onLoginClicked through onAccountSelectionClick, and the
        // registration button calls onRegistrationClicked through onSettingsClick.
        binding.loginButton.setOnClickListener(::onAccountSelectionClick)
        binding.registrationButton.setOnClickListener(::onSettingsClick)
        binding.toolbar.setDebouncedOnClickListener { viewModel.onToolbarClicked() }
    }

    override fun onObserveData() {
        // Each flow is collected only while the view lifecycle is at least STARTED, so emissions
        // made while stopped are not applied to the views until collection resumes.
        viewModel.accountSelectionStyle.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { style ->
            binding.accountSelection.setStyle(style)
        }

        viewModel.uiState.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiState)

        viewModel.uiAction.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiAction)

        viewModel.sessionTimer.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleSessionTimerState)

        viewModel.menuStyleFlow.observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleMenuStyleTypeState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSelectBalance()
        observeBalanceChange()
    }

    private fun setupToolbar() = binding.toolbar.apply {
        setOnMenuItemClickListener(::onMenuItemSelected)
    }

    private fun onAccountSelectionClick(v: View) {
        viewModel.onLoginClicked()
    }

    private fun onSettingsClick(v: View) {
        viewModel.onRegistrationClicked()
    }

    /**
     * Returns true only for the two handled ids, and any other item is left to default handling.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.settings -> {
            viewModel.onSettingsClicked()
            true
        }

        R.id.message -> {
            viewModel.onMessagesClicked()
            true
        }

        else -> false
    }

    /**
     * TABS_LINE_ITEMS shows a TabbedLineItemsFragment tagged with its class name, and any other
     * style shows a blank Fragment. For example, on the first TABS_LINE_ITEMS emission the back
     * stack has no entry with that name, so the new fragment replaces the container and is pushed.
     * On a later emission the name is found, so the already-added fragment is put back with no new
     * back stack entry and the freshly built one is dropped.
     */
    private fun handleMenuStyleTypeState(menuType: MainMenuStyleConfigType) {
        val (fragment, tag) = when (menuType) {
            MainMenuStyleConfigType.TABS_LINE_ITEMS ->
                Pair(TabbedLineItemsFragment.newInstance(menuSectionStart), TabbedLineItemsFragment::class.java.name)

            else -> Pair(Fragment(), "")
        }
        val fm = childFragmentManager

        val menuFragmentContainer = R.id.menuFragmentContainer

        // Reuse the menu fragment if its tag is already in the back stack
        val isFragmentAdded = (0..<fm.backStackEntryCount).map { i ->
            fm.getBackStackEntryAt(i).name
        }.find { it == tag }

        fm.beginTransaction().apply {
            setTransitionAnimations(true)
            if (isFragmentAdded == null) {
                replace(menuFragmentContainer, fragment, tag)
                addToBackStack(tag)
            } else {
                // If no fragment holds the tag, the transaction is committed with only the
                // animations set.
                val newFragment = fm.findFragmentByTag(tag)
                if (newFragment != null) {
                    replace(menuFragmentContainer, newFragment, tag)
                }
            }
            commit()
        }
    }

    /**
     * Formats the view model's preformatted time into the session timer title resource.
     */
    private fun handleSessionTimerState(time: String) {
        binding.sessionTimer.tvSessionTimer.text = getString(CommonR.string.session_timer_title, time)
    }

    private fun handleUiAction(uiAction: UiAction) {
        when (uiAction) {
            is UiAction.SetProgressVisible -> {
                binding.progress.isVisible = uiAction.value
            }

            is UiAction.ShowBalanceSelector -> showBalanceSelector()
            is UiAction.ShowBalanceDialog -> showBalanceDialog(uiAction)
            is UiAction.ShowSnackbar -> {
                // Snackbars are shown against this fragment using the SnackBarTypeThree style.
                snackbarManager.show(
                    SnackbarModel(
                        SnackBarType.SnackBarTypeThree,
                        uiAction.text,
                    ),
                    this,
                )
            }
        }
    }

    private fun showBalanceDialog(uiAction: UiAction.ShowBalanceDialog) {
        // The dialog reports on CHANGE_BALANCE_REQUEST_KEY, which observeBalanceChange listens
        // for. It returns the balance under GET_BALANCE_REQUEST_KEY, the same key that
        // onChangeBalanceResult reads.
        component.balanceNavigator().openChangeBalanceDialog(
            title = getString(CommonR.string.attention),
            message = uiAction.message,
            fragmentManager = childFragmentManager,
            positiveButtonText = getString(CommonR.string.ok_new),
            negativeButtonText = getString(CommonR.string.cancel),
            requestKey = "CHANGE_BALANCE_REQUEST_KEY",
            balance = uiAction.balanceModel,
            getBalanceRequestKey = "GET_BALANCE_REQUEST_KEY"
        )
    }

    private fun showBalanceSelector() {
        // The selector's result comes back on SELECT_BALANCE_REQUEST_KEY to the listener set in
        // observeSelectBalance.
        component.balanceNavigator().openBalanceSelector(
            BalanceType.MAIN_MENU,
            childFragmentManager,
            "SELECT_BALANCE_REQUEST_KEY",
            false
        )
    }

    private fun handleUiState(uiState: UiState) {
        binding.sessionTimer.root.isVisible = uiState.sessionTimerVisible
        binding.accountSelection.isVisible = uiState.accountSelectionVisible
        // Title and balance are written only while the block is visible. When hidden, the last
        // values stay in the views.
        if (uiState.accountSelectionVisible) {
            binding.accountSelection.setAccountTitle(uiState.accountTitle)
            binding.accountSelection.setBalanceValue(uiState.balance, uiState.currencySymbol)
        }
        binding.authButtonsGroup.isVisible = uiState.authButtonsVisible
        // The message menu view is found among the toolbar's children by id. If it is not present,
        // the visibility change is skipped.
        binding.toolbar.children
            .find { it.id == R.id.message }
            ?.isVisible = uiState.messagesVisible
        binding.toolbar.setMenuCount(R.id.message, uiState.messagesCount)
        binding.toolbar.setTitle(uiState.title)
        binding.toolbar.setSubtitle(uiState.subtitle)
        // The new-year icon is only ever set here, never reset, so it stays after the flag turns
        // false.
        if (uiState.showNewYearIcon) {
            binding.toolbar.setProfileIcon(CommonR.drawable.ic_profile_new_year)
        }
        binding.toolbar.setProfileState(uiState.profileState)
    }

    /**
     * With this fragment as lifecycle owner, results are delivered only while it is at least
     * STARTED, and the listener is removed when it is destroyed.
     */
    private fun observeBalanceChange() = childFragmentManager.setFragmentResultListener(
        "CHANGE_BALANCE_REQUEST_KEY", this
    ) { _, result ->
        onChangeBalanceResult(result)
    }

    private fun onChangeBalanceResult(result: Bundle) {
        // A result carrying the negative-click key counts as a cancel, whatever else it holds.
        if (result.containsKey("NEGATIVE_CLICK_REQUEST_KEY")) {
            viewModel.onChangeBalanceCanceled()
        } else {
            // Publishes UPDATED_BALANCE_KEY on the child manager so that a listener for that key
            // learns of the confirmation.
            childFragmentManager.setFragmentResult(
                "UPDATED_BALANCE_KEY",
                bundleOf("UPDATED_BALANCE_KEY" to true)
            )
            // getBoolean gives false when the key is absent.
            val changeBalance = result.getBoolean("CHANGE_BALANCE_REQUEST_KEY")
            // The typed getSerializable overload is only available from API 33
            val balance = if (Build.VERSION.SDK_INT >= 33) {
                result.getSerializable("GET_BALANCE_REQUEST_KEY", Balance::class.java)
            } else {
                result.getSerializable("GET_BALANCE_REQUEST_KEY") as? Balance
            }
            // The balance, which may be null if missing or of another type, is handed over before
            // the confirmation, so the view model already has it when it handles
            // onChangeBalanceConfirmed.
            viewModel.setBalanceToChange(balance)
            viewModel.onChangeBalanceConfirmed(changeBalance)
        }
    }

    private fun observeSelectBalance() = childFragmentManager.setFragmentResultListener(
        "SELECT_BALANCE_REQUEST_KEY", this
    ) { key, result ->
        onSelectBalanceResult(key, result)
    }

    private fun onSelectBalanceResult(requestKey: String, result: Bundle) {
        // Guards against being invoked with any other key.
        if (requestKey != "SELECT_BALANCE_REQUEST_KEY") return
        // Results without the item key, such as a dismissal, leave the view model untouched.
        if (result.containsKey("RESULT_ON_ITEM_SELECTED_LISTENER_KEY")) {
            // The typed getSerializable overload is only available from API 33
            val balance = if (Build.VERSION.SDK_INT >= 33) {
                result.getSerializable("RESULT_ON_ITEM_SELECTED_LISTENER_KEY", Balance::class.java)
            } else {
                result.getSerializable("RESULT_ON_ITEM_SELECTED_LISTENER_KEY") as? Balance
            }
            // The balance is null if the stored value is not a Balance.
            viewModel.onBalanceSelected(balance)
        }
    }

    companion object {
        val TAG: String = MainMenuContainerFragment::class.java.simpleName

        /**
         * The only path that sets menuSectionStart, so the fragment should be created through this
         * factory.
         */
        fun newInstance(currentMenuSectionType: MenuSectionType) =
            MainMenuContainerFragment().apply {
                menuSectionStart = currentMenuSectionType
            }
    }
}
