/*
 * Hosts the bottom navigation shell: each tab is a TabContainerFragment in the child fragment
 * manager, and switching tabs shows one and hides the rest with their lifecycle capped at STARTED.
 * View model streams, collected in onObserveData, drive dialogs, progress, badges, bet counts,
 * icons and tab switches. Item clicks go through navigateToScreen, which first offers the screen
 * to the current tab's child and otherwise asks the view model, whose nav bar commands come back
 * into updateNavBarState. Two bar layouts, tabBar and navigationBar, coexist, and
 * navigationBarAvailable decides which one receives badges, counts and visibility changes. Back
 * presses on an exitable screen lead to a double-press exit.
 */
package org.melvorix.client1.features.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import agreementfeature.UserAgreementFeature
import app.R
import common.R as CommonR
import designsystem.R as DesignSystemR
import di.ComponentProvider as HasComponentFactories
import di.componentDependencies
import dialogs.setDialogResultListener as fragmentResultListener
import game.GameScreen
import geoblocking.GeoBlockingState
import javax.inject.Inject
import navigation.BackPressHandler
import navigation.ExitableScreen
import navigation.MainTabProvider
import navigation.NavBarScreenHandler
import navigation.TabReturnListener
import org.melvorix.authorization.impl.login.ui.LoginFragment
import org.melvorix.client1.databinding.FragmentApplicationBinding
import org.melvorix.client1.features.appactivity.TabContainerFragment
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.configureTransaction
import org.melvorix.ui_common.fragment.setBackPressedCallback
import org.melvorix.ui_common.moxy.activities.IntellijActivity
import org.melvorix.ui_common.moxy.fragments.IntellijFragment
import org.melvorix.ui_common.router.NavBarCommandState
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.ToastUtils
import org.melvorix.ui_common.utils.VibrateUtil
import org.melvorix.ui_common.utils.applyPadding
import org.melvorix.ui_common.utils.clearFocus
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.lifecycle.DefaultLifecycleObserverImpl
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.dialog.DialogLauncher as ActionDialogManager
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.Snackbar
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.TypeAction
import org.melvorix.uikit.components.snackbar.TypeDuration
import org.melvorix.uikit.components.successbetalert.requestBetDialogKeySuccess
import resources.ResourceLoader
import settings.SettingsScreenFactory

class MainFragment : BaseFragment(R.layout.fragment_application), BackPressHandler {

    /**
     * Created on first access from viewModelFactory, so injection must have filled that lateinit
     * field before any use; onCreate touches the view model before calling super.
     */
    val viewModel: MainViewModel by savedStateViewModels { viewModelFactory }

    val binding by viewBinding(FragmentApplicationBinding::bind)

    @Inject
    lateinit var viewModelFactory: MainViewModelFactory

    @Inject
    lateinit var actionDialogManager: ActionDialogManager

    @Inject
    lateinit var settingsScreenFactory: SettingsScreenFactory

    /**
     * Holds only the snackbar from the latest showSnackbar call, so dismissSnackbar can close it.
     */
    private var snackbar: Snackbar? = null

    /**
     * False targets tabBar and true targets navigationBar for badges, counts and show/hide. It is
     * set by updateTabBarState and restored from saved state in onViewCreated.
     */
    private var navigationBarAvailable = false

    /**
     * Time in milliseconds of the last first back press of a double-press exit; NO_VALUE (-1)
     * until the first press.
     */
    private var lastBackPressTime: Long = NO_VALUE

    /**
     * Returned as is by isBackNavigationEnabled.
     */
    private val backHandlingEnabled: Boolean = true

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var userAgreementFeature: UserAgreementFeature

    /**
     * Looks up MainComponentFactory in the application's factory map and injects this fragment's
     * fields through the component it creates.
     */
    override fun inject() {
        val application = requireActivity().application
        val provider = application as? HasComponentFactories
        if (provider != null) {
            // A missing key gives null here, which falls through to the exception below.
            val factory = provider.getComponentFactories()[MainComponentFactory::class.java]?.get()
            val mainComponentFactory = factory as? MainComponentFactory
            if (mainComponentFactory != null) {
                // The early return is what skips the throw; any failed step above ends in
                // IllegalStateException naming the factory class.
                mainComponentFactory.create(componentDependencies()).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency " + MainComponentFactory::class.java)
    }

    /**
     * Runs the per-view setup; onFirstViewInit is skipped when there is saved state, so recreation
     * does not repeat it.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        bindClickListeners()
        viewModel.onViewInitialized()
        if (savedInstanceState == null) {
            viewModel.onFirstViewInit()
        }

        // Register fragment result listeners
        val requestKey = userAgreementFeature.getDialogFactory().getRequestKey()
        // Registered on the child fragment manager, the same one showUserAgreement passes to the
        // dialog, with this fragment as lifecycle owner so the listener goes away with it.
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, _ ->
            if (key == requestKey) {
                viewModel.onUserAgreementResult()
            }
        }

        // Listen for success bet alert with betMode
        requestBetDialogKeySuccess(REQUEST_SUCCESS_BET_KEY) { betId: Long, betMode: String ->
            viewModel.onSuccessBet(BetMode.fromName(betMode), betId)
        }
    }

    /**
     * Every stream is collected with the view lifecycle at STARTED, so events reach the UI only
     * while the view is at least started.
     */
    override fun onObserveData() {
        viewModel.hideKeyboardEvents().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            hideKeyboard()
            clearFocus()
        }
        viewModel.screenEvents().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            // Each screen event maps to one UI action; the identification event is a singleton and
            // is matched by value, not by type.
            when (it) {
                is MainEvent.OpenGame -> navigateToGame(it.params)
                is MainEvent.NavigationItemVisibility -> setNavigationItemVisible(it.visible)
                is MainEvent.ShowUserAgreement -> showUserAgreement(it.withStatusError)
                is MainEvent.ShowProgress -> showActivityProgress()
                is MainEvent.HideProgress -> hideActivityProgress()
                MainEvent.ShowKzIdentificationAlert -> showKzIdentificationDialog()
            }
        }
        viewModel.navBarCommands().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            updateNavBarState(it)
        }
        viewModel.betSlipState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            updateBetSlipCount(it)
        }
        viewModel.tabBarState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            updateTabBarState(it)
        }
        viewModel.historyBadgeVisible().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            // The badge goes only to the history item of the active bar; the other bar's item
            // keeps whatever it had.
            if (navigationBarAvailable) {
                binding.historyNavigationBarItem.setBadge(it)
            } else {
                binding.historyTabBarItem.setBadge(it)
            }
        }
        viewModel.activityState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            (activity as? IntellijActivity)?.updateActivityState(it)
        }
        viewModel.calendarEventType().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            updateCalendarIcons(it)
        }
        viewModel.geoBlockingState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) {
            when (it) {
                GeoBlockingState.Allowed -> Unit
                // The dialog is shown first, then the view model is told it was shown; Allowed
                // does nothing.
                GeoBlockingState.Blocked -> {
                    showCountryBlockingDialog()
                    viewModel.onCountryBlockingShown()
                }
            }
        }
    }

    /**
     * Listens on the activity's fragment manager for the close-game result. When it arrives, it
     * waits for the visible tab's current fragment view to be resumed, shows the bottom bar, then
     * removes the observer so it runs once. If any link is missing (no visible tab container, no
     * current fragment, no view lifecycle), the result is dropped.
     */
    fun initCloseGameFragmentListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            REQUEST_KEY_CLOSE_GAME,
            this
        ) { _, _ ->
            val tabContainer = getTabContainerFragment() ?: return@setFragmentResultListener
            val fragment = tabContainer.getCurrentFragment() ?: return@setFragmentResultListener
            val lifecycle = fragment.viewLifecycleOwner?.lifecycle ?: return@setFragmentResultListener
            // The lambda gets the observer itself: a view already resumed is called back inside
            // addObserver, before any local could hold the observer.
            DefaultLifecycleObserverImpl(resume = { owner, observer ->
                setBottomBarVisible(true)
                owner.lifecycle.removeObserver(observer)
            }).apply {
                lifecycle.addObserver(this)
            }
        }
    }

    /**
     * Shows exactly one of the two bars and hides coupon, history and favorites in both when
     * betting is disabled. Example: navigationBarEnabled true and bettingDisabled true leaves
     * navigationBar visible with only its popular and menu items, and tabBar gone.
     */
    fun updateTabBarState(state: TabBarUiState) {
        binding.navigationBar.setTabBarType(state.tabBarType)
        // Stored before the views change, so later badge and count updates go to the bar made
        // visible here.
        navigationBarAvailable = state.navigationBarEnabled
        binding.tabBar.isVisible = !state.navigationBarEnabled
        binding.navigationBar.isVisible = state.navigationBarEnabled
        binding.couponTabBarCentralItem.isVisible = !state.bettingDisabled
        binding.historyTabBarItem.isVisible = !state.bettingDisabled
        binding.favoritesTabBarItem.isVisible = !state.bettingDisabled
        binding.couponNavigationBarItem.isVisible = !state.bettingDisabled
        binding.historyNavigationBarItem.isVisible = !state.bettingDisabled
        binding.favoritesNavigationBarItem.isVisible = !state.bettingDisabled
    }

    /**
     * Returns true only when the visible tab's current fragment is a NavBarScreenHandler and it
     * accepts the screen; any other case returns false so the caller falls back to the view model.
     */
    fun tryHandleInTabContainer(screen: NavBarScreenTypes): Boolean {
        val tabContainer = getTabContainerFragment() ?: return false
        val child = tabContainer.getCurrentFragment() ?: return false
        return when (child) {
            is NavBarScreenHandler -> child.handleNavBarScreen(screen)
            else -> false
        }
    }

    /**
     * Both bars offer the same five destinations, and each item sends the same screen type as its
     * counterpart in the other bar.
     */
    private fun bindClickListeners() {
        binding.popularTabBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Popular())
        }
        binding.favoritesTabBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Favorite)
        }
        binding.couponTabBarCentralItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Coupon())
        }
        binding.historyTabBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.History())
        }
        binding.menuTabBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Menu())
        }
        binding.popularNavigationBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Popular())
        }
        binding.favoritesNavigationBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Favorite)
        }
        binding.couponNavigationBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Coupon())
        }
        binding.historyNavigationBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.History())
        }
        binding.menuNavigationBarItem.setOnClickListener {
            navigateToScreen(NavBarScreenTypes.Menu())
        }
    }

    /**
     * Sets the standard design-system glyphs on the tabBar items only; navigationBar items are not
     * touched here.
     */
    fun setTabBarIcons() = with(binding) {
        popularTabBarItem.setIcon(
            ResourceLoader.getDrawable(
                requireContext(),
                DesignSystemR.drawable.ic_glyph_popular
            )
        )
        favoritesTabBarItem.setIcon(
            ResourceLoader.getDrawable(
                requireContext(),
                DesignSystemR.drawable.ic_glyph_favourite_active
            )
        )
        couponTabBarCentralItem.setIcon(
            ResourceLoader.getDrawable(
                requireContext(),
                DesignSystemR.drawable.ic_glyph_coupon
            )
        )
        historyTabBarItem.setIcon(
            ResourceLoader.getDrawable(
                requireContext(),
                DesignSystemR.drawable.ic_glyph_history
            )
        )
        menuTabBarItem.setIcon(
            ResourceLoader.getDrawable(
                requireContext(),
                DesignSystemR.drawable.ic_glyph_menu
            )
        )
    }

    /**
     * Marks the chosen item selected in both bars, then makes the tab tagged with the screen
     * type's tag the only shown child.
     */
    fun updateNavBarState(navBarCommandState: NavBarCommandState) {
        val tabBarItem = when (navBarCommandState.screenType) {
            is NavBarScreenTypes.Popular -> binding.popularTabBarItem
            is NavBarScreenTypes.Favorite -> binding.favoritesTabBarItem
            is NavBarScreenTypes.Coupon -> binding.couponTabBarCentralItem
            is NavBarScreenTypes.History -> binding.historyTabBarItem
            is NavBarScreenTypes.Menu -> binding.menuTabBarItem
        }
        tabBarItem.isSelected = true
        val navigationBarItem = when (navBarCommandState.screenType) {
            is NavBarScreenTypes.Popular -> binding.popularNavigationBarItem
            is NavBarScreenTypes.Favorite -> binding.favoritesNavigationBarItem
            is NavBarScreenTypes.Coupon -> binding.couponNavigationBarItem
            is NavBarScreenTypes.History -> binding.historyNavigationBarItem
            is NavBarScreenTypes.Menu -> binding.menuNavigationBarItem
        }
        navigationBarItem.isSelected = true
        val tag = navBarCommandState.screenType.tag
        val fragmentManager = childFragmentManager
        val containerViewId = R.id.fragmentContainer
        // Every other child fragment that is not hidden; each is hidden in the transaction below.
        val tabContainerFragment = fragmentManager.fragments.filter {
            it.tag != tag && !it.isHidden
        }
        val navigateFragment = fragmentManager.findFragmentByTag(tag)
        // Commits only if something else is showing, the target does not exist yet, or the target
        // is not visible. Example: going from Popular to an earlier added, hidden History finds
        // Popular's container in the list and History hidden, so History is shown at RESUMED and
        // Popular is hidden at STARTED.
        if (tabContainerFragment.isNotEmpty() || navigateFragment == null || !navigateFragment.isVisible) {
            fragmentManager.commit {
                configureTransaction(true)
                navigateFragment?.let {
                    // An existing target is resumed, shown and given its tab state only when it is
                    // not already visible or is hidden.
                    if (!it.isVisible || it.isHidden) {
                        setMaxLifecycle(it, Lifecycle.State.RESUMED)
                        show(it)
                        applyTabContainerState(it, navBarCommandState)
                    }
                } ?: run {
                    // A missing target is added as a new container that carries the tag both as
                    // its argument and as its fragment tag; applyTabContainerState is not called
                    // for it.
                    add(
                        containerViewId,
                        TabContainerFragment.newInstance(tag),
                        tag,
                    )
                }
                tabContainerFragment.forEach {
                    // Capping hidden tabs at STARTED takes them out of RESUMED while keeping them
                    // attached with their state.
                    setMaxLifecycle(it, Lifecycle.State.STARTED)
                    hide(it)
                }
            }
        }
    }

    /**
     * Same items as setTabBarIcons but with the NEW_YEAR drawables; again only tabBar items
     * change.
     */
    fun setNewYearIcons() = with(binding) {
        popularTabBarItem.setIcon(ResourceLoader.getDrawable(requireContext(), CommonR.drawable.ic_popular_new_year))
        favoritesTabBarItem.setIcon(ResourceLoader.getDrawable(requireContext(), CommonR.drawable.ic_favourites_new_year))
        couponTabBarCentralItem.setIcon(ResourceLoader.getDrawable(requireContext(), CommonR.drawable.ic_coupone_new_year))
        historyTabBarItem.setIcon(ResourceLoader.getDrawable(requireContext(), CommonR.drawable.ic_history_new_year))
        menuTabBarItem.setIcon(ResourceLoader.getDrawable(requireContext(), CommonR.drawable.ic_menu_new_year))
    }

    /**
     * Turns off decor fitting so content can draw behind the system bars, then hands inset
     * handling for the root view to ScreenInsetsListener.
     */
    private fun setupWindowInsets(view: View) {
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, ScreenInsetsListener(false))
    }

    /**
     * Uses the same request key and child fragment manager as the listener registered in
     * onInitView, so the dialog's result reaches that listener.
     */
    fun showUserAgreement(withStatusError: Boolean) {
        val requestKey = userAgreementFeature.getDialogFactory().getRequestKey()
        userAgreementFeature.getDialogFactory().show(
            childFragmentManager,
            withStatusError,
            requestKey
        )
    }

    /**
     * actionButton is a string resource id resolved with getString; the returned snackbar is kept
     * for dismissSnackbar.
     */
    fun showSnackbar(text: String, actionButton: Int, buttonClick: () -> Unit) {
        snackbar = snackbarManager.show(
            SnackbarModel(
                type = SnackBarType.Info,
                title = text,
                typeAction = TypeAction.Action(getString(actionButton), buttonClick),
                typeDuration = TypeDuration.ShortDuration,
            ),
            this,
        )
    }

    /**
     * Toggles the badge, not the visibility, of the menu item in whichever bar is active.
     */
    fun setNavigationItemVisible(show: Boolean) {
        if (navigationBarAvailable) {
            binding.menuNavigationBarItem.setBadge(show)
        } else {
            binding.menuTabBarItem.setBadge(show)
        }
    }

    /**
     * Only the active bar is changed; GONE removes its space. The fragment container gets bottom
     * padding equal to the bar height when visible and 0 when hidden, so content is not covered by
     * the bar.
     */
    override fun setBottomBarVisible(visible: Boolean) {
        if (navigationBarAvailable) {
            binding.navigationBar.visibility = if (visible) View.VISIBLE else View.GONE
        } else {
            binding.tabBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
        val paddingBottom = if (visible) getBottomNavigationHeight() else 0
        binding.fragmentContainer.applyPadding(bottom = paddingBottom)
    }

    /**
     * Resolved in pixels from the shared bottom navigation dimension.
     */
    fun getBottomNavigationHeight(): Int =
        resources.getDimensionPixelSize(CommonR.dimen.bottom_navigation_view_height)

    /**
     * A single-button info dialog with no request key, so no result is listened for.
     */
    fun showCountryBlockingDialog() {
        actionDialogManager.show(
            DialogFields(
                title = getString(CommonR.string.attention),
                message = getString(CommonR.string.country_blocking),
                positiveButtonText = getString(CommonR.string.ok_new),
                alertType = AlertType.INFO,
            ),
            childFragmentManager
        )
    }

    /**
     * The result listener is registered before the dialog is shown, so a result for that key
     * cannot be missed; it notifies the view model.
     */
    fun showKzIdentificationDialog() {
        fragmentResultListener(KZ_IDENTIFICATION_ALERT_REQUEST_KEY) {
            viewModel.onKzIdentificationConfirmed()
        }
        actionDialogManager.show(
            DialogFields(
                title = getString(CommonR.string.kz_identification_alert_dialog_title),
                message = getString(CommonR.string.kz_identification_alert_dialog_body),
                positiveButtonText = getString(CommonR.string.pass_identification),
                negativeButtonText = getString(CommonR.string.later),
                requestKey = KZ_IDENTIFICATION_ALERT_REQUEST_KEY,
                alertType = AlertType.INFO,
            ),
            childFragmentManager,
        )
    }

    /**
     * Sends this class's simple name, the screen and the visible tab's back stack depth (0 when no
     * tab container is visible) to the view model.
     */
    fun navigateToScreen(screen: NavBarScreenTypes) {
        if (tryHandleInTabContainer(screen)) return

        viewModel.onNavBarItemSelected(
            MainFragment::class.java.simpleName,
            screen,
            getTabContainerFragment()?.childFragmentManager?.backStackEntryCount ?: 0
        )
    }

    /**
     * Acts only on a TabContainerFragment with a current child. An IntellijFragment child is told
     * the tab is shown and decides through showNavBar whether the bottom bar is visible; a
     * TabReturnListener child gets onReturnToTab unless the command asked for a new root screen.
     */
    fun applyTabContainerState(
        newFragment: Fragment,
        navBarCommandState: NavBarCommandState
    ) {
        if (newFragment is TabContainerFragment) {
            val child = newFragment.getCurrentFragment() ?: return
            if (child is IntellijFragment) {
                child.onTabShown()
                setBottomBarVisible(child.showNavBar())
            }
            if (child is TabReturnListener) {
                if (!navBarCommandState.newRootScreen) {
                    child.onReturnToTab()
                }
            }
        }
    }

    /**
     * The bet slip count is converted to Int and shown on the coupon item of the active bar only.
     */
    fun updateBetSlipCount(betSlipState: BetSlipState) {
        if (navigationBarAvailable) {
            binding.couponNavigationBarItem.setCount(betSlipState.count.toInt())
        } else {
            binding.couponTabBarCentralItem.setCount(betSlipState.count.toInt())
        }
    }

    /**
     * NEW_YEAR selects the seasonal icons; any other event type restores the standard ones.
     */
    fun updateCalendarIcons(calendarEventType: CalendarEventType) {
        when (calendarEventType) {
            CalendarEventType.NEW_YEAR -> setNewYearIcons()
            else -> setTabBarIcons()
        }
    }

    /**
     * True when either bar is visible, or when isTabBarOrNavBarVisible says so, which also asks
     * the current tab fragment.
     */
    override fun canHandleBackPress(): Boolean {
        return binding.tabBar.isVisible ||
                binding.navigationBar.isVisible ||
                isTabBarOrNavBarVisible()
    }

    override fun isBackNavigationEnabled(): Boolean = backHandlingEnabled

    /**
     * Finishes the task's activities on a second back press within DOUBLE_BACK_PRESS_INTERVAL of
     * the first. Example: presses at 10000 and 11500 differ by 1500, under 2000, so the app exits;
     * a press at 12500 instead differs by 2500 and counts as a new first press, storing 12500.
     */
    fun onDoubleBackPressExit() {
        val currentTime = System.currentTimeMillis()
        if (lastBackPressTime != NO_VALUE && currentTime - lastBackPressTime < DOUBLE_BACK_PRESS_INTERVAL) {
            // User pressed back twice quickly, exit the app
            activity?.finishAffinity()
        } else {
            // First back press, show toast
            lastBackPressTime = currentTime

            // Vibrate to indicate exit attempt
            VibrateUtil(requireContext()).vibrate(100)

            // Only show toast if activity is not finishing
            if (activity?.isFinishing != true) {
                ToastUtils.show(requireContext(), CommonR.string.double_click_exit)
            }
        }
    }

    /**
     * After super, the result is forwarded within the visible tab container to its last
     * LoginFragment and to the settings screen's nested fragment. Both are found by the tags
     * settingsScreenFactory supplies.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Route activity result to fragments in the tab container
        super.onActivityResult(requestCode, resultCode, data)

        // With no visible tab container, nothing is forwarded.
        val tabContainer = getTabContainerFragment() ?: return
        val fragmentManager = tabContainer.childFragmentManager

        // Route to LoginFragment
        fragmentManager.fragments
            .lastOrNull { it is LoginFragment }
            ?.let { (it as LoginFragment).onActivityResult(requestCode, resultCode, data) }

        // Route to the nested fragment of the settings screen
        fragmentManager.fragments
            .lastOrNull { it.tag == settingsScreenFactory.tag }
            ?.childFragmentManager?.fragments
            ?.lastOrNull { it.tag == settingsScreenFactory.getNestedScreenTag() }
            ?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * onFirstCreate runs only on a fresh start, not after recreation. The close-game listener is
     * registered here, before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            viewModel.onFirstCreate()
        }
        initCloseGameFragmentListener()
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenPaused()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }

    /**
     * Saved so the restored view targets the right bar before a new tab bar state arrives.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_IS_TEST_NAVIGATION_BAR_AVAILABLE, navigationBarAvailable)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restored ahead of super.onViewCreated and the callbacks set up below.
        savedInstanceState?.let {
            navigationBarAvailable = it.getBoolean(KEY_IS_TEST_NAVIGATION_BAR_AVAILABLE)
        }

        super.onViewCreated(view, savedInstanceState)
        // Triggers the double-press exit only when the last child that is an ExitableScreen is
        // visible and allows exit; otherwise this callback does nothing.
        setBackPressedCallback {
            // Back on a visible screen that allows exiting triggers the double-press exit
            val fragment = childFragmentManager.fragments.lastOrNull {
                it is ExitableScreen && it.isVisible && it.canExitOnBack()
            }
            if (fragment != null) {
                onDoubleBackPressExit()
            }
        }
        setupWindowInsets(view)
    }

    /**
     * Switches to the tab that already holds the game, otherwise lets the view model open it.
     */
    fun navigateToGame(gameScreenGeneralParams: GameScreenGeneralParams) {
        // Tab of the first visible child, when that child is a MainTabProvider.
        var mainTab: NavBarScreenTypes? = null
        val fragmentManager = childFragmentManager
        fragmentManager.fragments.firstOrNull { it.isVisible }
            ?.let { mainTab = (it as? MainTabProvider)?.getMainTab() }
        var fragmentWithGame: Fragment? = null
        // Every child is scanned for a GameScreen with the same game id; if several match, the
        // last one wins.
        fragmentManager.fragments.forEach { fragment ->
            val hasGameFragment = fragment.childFragmentManager.fragments
                .filterIsInstance<GameScreen>()
                .any { it.getGameId() == gameScreenGeneralParams.gameId }
            if (hasGameFragment) {
                fragmentWithGame = fragment
            }
        }
        // The last child of the matching tab, which is not necessarily the GameScreen itself.
        val actualGameFragment = fragmentWithGame?.childFragmentManager?.fragments?.lastOrNull()
        val actualMainTab: NavBarScreenTypes? =
            when (fragmentWithGame) {
                is MainTabProvider -> (fragmentWithGame as? MainTabProvider)?.getMainTab()
                else -> null
            } ?: mainTab
        // If the game already exists and a tab is known, it switches tabs only when that tab
        // differs from the visible one and does not open the game again; otherwise the view model
        // opens it.
        if (actualGameFragment != null && actualMainTab != null) {
            if (actualMainTab != mainTab) {
                navigateToScreen(actualMainTab)
            }
            return
        }
        viewModel.openGame(gameScreenGeneralParams)
    }

    /**
     * Gets the currently active TabContainerFragment.
     * Returns null if no tab container is visible.
     */
    fun getTabContainerFragment(): TabContainerFragment? {
        // When several containers are visible, the last in the manager's list is returned.
        return childFragmentManager.fragments
            .lastOrNull { it is TabContainerFragment && it.isVisible } as? TabContainerFragment
    }

    fun dismissSnackbar() {
        // Dismisses only a snackbar that is currently shown.
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
    }

    private fun hideActivityProgress() {
        (activity as? IntellijActivity)?.hideProgress()
    }

    private fun showActivityProgress() {
        (activity as? IntellijActivity)?.showProgress()
    }

    /**
     * Whether the current tab fragment handles back itself or a bottom bar is shown
     */
    fun isTabBarOrNavBarVisible(): Boolean {
        // A current fragment that is a BackPressHandler answers in place of the tabBar check; a
        // visible navigationBar still makes the result true.
        val tabFragment = getTabContainerFragment()?.getCurrentFragment()

        val visible = when (tabFragment) {
            is BackPressHandler -> {
                tabFragment.canHandleBackPress()
            }

            else -> {
                binding.tabBar.isVisible
            }
        }

        return visible || binding.navigationBar.isVisible
    }

    /**
     * Request keys for fragment results, the saved state key for navigationBarAvailable, the
     * NO_VALUE marker for lastBackPressTime and the exit interval in milliseconds.
     */
    companion object {
        private const val REQUEST_KEY_CLOSE_GAME = "REQUEST_KEY_CLOSE_GAME"
        private const val REQUEST_SUCCESS_BET_KEY = "REQUEST_SUCCESS_BET_KEY"
        private const val KZ_IDENTIFICATION_ALERT_REQUEST_KEY = "KZ_IDENTIFICATION_ALERT_REQUEST_KEY"
        private const val KEY_IS_TEST_NAVIGATION_BAR_AVAILABLE =
            "KEY_IS_TEST_NAVIGATION_BAR_AVAILABLE"
        private const val NO_VALUE = -1L
        private const val DOUBLE_BACK_PRESS_INTERVAL = 2000L

        /**
         * Takes no arguments; any state is restored from the saved state bundle.
         */
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }
}
