/*
 * Gives screens many no-op hooks that the fragment calls in a fixed sequence, plus one back-press
 * callback. The sequence is: the injection and parent hooks after super.onAttach, then window,
 * insets, view-init and data hooks after super.onViewCreated. Once every hook has run, the back
 * callback is added under the view lifecycle. It offers each press to the screen and hands it on
 * by re-dispatching when the screen declines. The flag properties and query methods only hold
 * defaults; of the flags, only shouldShowToolbar is read here.
 */
package org.melvorix.ui_common.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import org.melvorix.ui_common.utils.hideKeyboard as hideSoftKeyboard

/**
 * Base of the screens. Its hooks run in this order: the injection hooks when the fragment is
 * attached (before anything reads the view model), then, once the view exists, the window/status
 * bar and insets hooks, the view-init hooks and last the data-observing hooks. Screens override
 * the hooks under the names they use; each is a no-op here.
 */
abstract class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    // Flags a screen may set for its host.
    open val isBackEnabled: Boolean = false
    /**
     * Pairs such as toolbarEnabled and isToolbarEnabled are separate properties, so overriding one
     * leaves its twin at its default.
     */
    open val toolbarEnabled: Boolean = true
    open val isToolbarEnabled: Boolean = true
    open val isToolbarVisible: Boolean = true
    open val hasTopBar: Boolean = true
    open val edgeToEdge: Boolean = false
    open val isFullScreen: Boolean = false
    open val isExpandable: Boolean = false
    open val shouldHandleBack: Boolean = false
    open val showNavBar: Boolean = true
    open val hasBottomNav: Boolean = true
    open val isNavigationVisible: Boolean = true
    open val bottomNavVisible: Boolean = true
    open val bottomNavigationEnabled: Boolean = true
    open val bottomBarEnabled: Boolean = true
    open val isBottomBarVisible: Boolean = true
    open val isBottomBarEnabled: Boolean = true
    open val backButtonShown: Boolean = false
    open val snackbarAnchored: Boolean = false
    open val isSystemInsetsEnabled: Boolean = false
    open val useCustomInsets: Boolean = false
    open val swipeEnabled: Boolean = true
    open val isStatisticEnabled: Boolean = false
    open val enabled: Boolean = true
    open val isNavigable: Boolean = false
    open val backEnabled: Boolean = false
    open val shouldShowToolbar: Boolean = true
    open val toolbarVisible: Boolean = true
    /**
     * The property hasToolbar and the method hasToolbar() are independent: the method returns true
     * whatever this property holds.
     */
    open val hasToolbar: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection hooks run before the parent-registration hooks, so registration can use
        // whatever injection set up.
        inject()
        injectDependencies()
        onInject()
        initDependencies()
        onInitDependencies()
        onInitDagger()
        initDagger()
        onInjectDependencies()
        injectComponent()
        onInjectComponent()
        registerWithParent()
        registerInParent()
        attachToParent()
        onAttachParent()
        onAttachFragment()
        // This is the parameterless onAttach() hook, a separate overload, so it does not recurse
        // into onAttach(context).
        onAttach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window and insets hooks run before any view-init hook, so views are built with the
        // window already set up.
        setStatusBarColor()
        setupStatusBar()
        applyStatusBarStyle()
        setupWindow()
        setupInsets()
        setupWindowInsets()
        applyWindowInsets()
        initInsets()
        setInsetsListener()
        setupInsetsListener()
        onApplyInsets()
        onApplyWindowInsets()
        // This calls the one-argument hook overload, not this override, so there is no recursion.
        onViewCreated(savedInstanceState)
        onInitViewBeforeBinding()
        onInitView(savedInstanceState)
        onInitView()
        initViews(savedInstanceState)
        initViews()
        onInitViews(savedInstanceState)
        initView(savedInstanceState)
        onInit(savedInstanceState)
        setupViews(savedInstanceState)
        initLoader(savedInstanceState)
        onInitLoaders()
        onInitAppearance()
        onInitListeners()
        onSetupListeners()
        // The data hooks come after all listener hooks, so observers start with the views and
        // listeners ready.
        onObserveData()
        observeData()
        onStartObserving()
        observeState()
        onAfterInit()
        // The callback is added last and tied to viewLifecycleOwner, so it is removed with the
        // view. Because the dispatcher tries the latest enabled callback first, callbacks added
        // earlier in the hooks get the press only when this one passes it on.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Offers a back press to [onBackPressed] first; when the screen does not take it, it goes on
     * to the next handler.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // Example: when both hooks return false, the callback turns itself off and re-dispatches
        // so the next enabled callback or the default back handles the press. It then turns itself
        // on again for the next press.
        override fun handleOnBackPressed() {
            // canHandleBackPress() is asked only when onBackPressed() returned false; either one
            // returning true consumes the press.
            if (onBackPressed() || canHandleBackPress()) return
            // Disabling first keeps the re-dispatch from landing back in this same callback.
            isEnabled = false
            // With no activity, nothing is dispatched and the callback is simply re-enabled.
            activity?.onBackPressedDispatcher?.onBackPressed()
            isEnabled = true
        }
    }

    // Injection hooks.
    open fun inject() = Unit
    open fun injectDependencies() = Unit
    open fun onInject() = Unit
    open fun initDependencies() = Unit
    open fun onInitDependencies() = Unit
    open fun onInitDagger() = Unit
    open fun initDagger() = Unit
    open fun onInjectDependencies() = Unit
    open fun injectComponent() = Unit
    open fun onInjectComponent() = Unit
    open fun registerWithParent() = Unit
    open fun registerInParent() = Unit
    open fun attachToParent() = Unit
    open fun onAttachParent() = Unit
    open fun onAttachFragment() = Unit
    open fun onAttach() = Unit

    // Window, status bar and insets hooks.
    open fun setStatusBarColor() = Unit
    open fun setupStatusBar() = Unit
    open fun applyStatusBarStyle() = Unit
    open fun setupWindow() = Unit
    open fun setupInsets() = Unit
    open fun setupWindowInsets() = Unit
    open fun applyWindowInsets() = Unit
    open fun initInsets() = Unit
    open fun setInsetsListener() = Unit
    open fun setupInsetsListener() = Unit
    open fun onApplyInsets() = Unit
    open fun onApplyWindowInsets() = Unit

    // View-init hooks.
    open fun onViewCreated(savedInstanceState: Bundle?) = Unit
    open fun onInitViewBeforeBinding() = Unit
    open fun onInitView(savedInstanceState: Bundle?) = Unit
    open fun onInitView() = Unit
    open fun initViews(savedInstanceState: Bundle?) = Unit
    open fun initViews() = Unit
    open fun onInitViews(savedInstanceState: Bundle?) = Unit
    open fun initView(savedInstanceState: Bundle?) = Unit
    open fun onInit(savedInstanceState: Bundle?) = Unit
    open fun setupViews(savedInstanceState: Bundle?) = Unit
    open fun initLoader(savedInstanceState: Bundle?) = Unit
    open fun onInitLoaders() = Unit
    open fun onInitAppearance() = Unit
    open fun onInitListeners() = Unit
    open fun onSetupListeners() = Unit

    // Data hooks.
    open fun onObserveData() = Unit
    open fun observeData() = Unit
    open fun onStartObserving() = Unit
    open fun observeState() = Unit
    open fun onAfterInit() = Unit
    open fun onBottomSheetVisibilityChanged(visible: Boolean) = Unit

    // Other hooks a host or screen asks.
    open fun onBackPressed(): Boolean = false
    open fun canHandleBackPress(): Boolean = false
    /**
     * Calls the utils hideKeyboard extension, imported under another name so this call does not
     * resolve to this method itself.
     */
    open fun hideKeyboard() = hideSoftKeyboard()
    open fun scrollToTop() = Unit
    open fun isRecyclerAtTop(): Boolean = true
    open fun canScrollUp(): Boolean = false
    open fun onVisibilityChanged(isVisible: Boolean) = Unit
    open fun isSnackbarEnabled(): Boolean = true
    open fun getLazyLoadEnabled(): Boolean = false
    open fun setBottomBarVisible(visible: Boolean) = Unit
    open fun hasNavigation(): Boolean = true
    open fun isNavigationEnabled(): Boolean = true
    open fun isNavBarVisible(): Boolean = true
    open fun isNavBarShown(): Boolean = true
    open fun isBackNavigationEnabled(): Boolean = true
    open fun hasToolbar(): Boolean = true
    /**
     * Returns the shouldShowToolbar property, so overriding the property also changes this
     * method's answer.
     */
    open fun shouldShowToolbar(): Boolean = shouldShowToolbar
    open fun isBottomNavigationHidden(): Boolean = false
    open fun statusBarColor(): Int = 0
    open fun releaseResources() = Unit
}
