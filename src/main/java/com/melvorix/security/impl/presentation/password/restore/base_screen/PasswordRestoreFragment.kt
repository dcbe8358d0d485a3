/*
 * Hosts the password-restore screen: it injects its dependencies from the application's component
 * registry using the navigation argument, then observes PasswordRestoreViewModel flows to show
 * progress, build the restore-type tabs once, resize the pager, set up the button and handle
 * one-shot events. The selected tab lives in currentTabPosition. It is restored in onCreate,
 * updated by the pager listener and saved in onSaveInstanceState, so it survives recreation.
 * Navigate events go to SharedViewModel with REQUEST_KEY, and results sent back under that key
 * carry a bad-token message to the view model. The soft input mode is resize while resumed and pan
 * while paused.
 */
package com.melvorix.security.impl.presentation.password.restore.base_screen

import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bh.FragmentRestorePasswordScreenBinding
import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.impl.presentation.password.restore.base_screen.child.email.RestorePasswordByEmailFragment
import hh.PasswordRestoreComponent
import hh.PasswordRestoreComponentFactory
import ii4.ComponentProvider
import ii4.findRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import ng.LayoutResources
import arguments.ArgumentDelegate
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.onBackPressed
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.updateOffsets
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewcomponents.viewpager.ViewPagerChangeListener
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import xj.StringResources

class PasswordRestoreFragment : BaseFragment(LayoutResources.fragment_restore_password_screen) {

    /**
     * Index of the selected tab. It starts at 0, is restored before views exist, and decides which
     * fragment onFirstButtonClick checks.
     */
    private var currentTabPosition = 0

    @Inject
    lateinit var viewModelFactory: PasswordRestoreComponent.Factory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentRestorePasswordScreenBinding::bind)

    /**
     * The factory gets the router found from this fragment and this fragment as saved-state owner.
     * viewModelFactory must already be injected when the view model is first accessed.
     */
    private val restoreViewModel by viewModels<PasswordRestoreViewModel> {
        SavedStateViewModelFactory(viewModelFactory, findRouter(), this)
    }

    /**
     * Built with the default factory and scoped to this fragment; it only receives navigation
     * requests from the event flow.
     */
    private val sharedViewModel: SharedViewModel by viewModels()

    /**
     * Kept in the arguments bundle under "bundle_navigation", so the value set by newInstance is
     * still there in injectDependencies after recreation.
     */
    private var navigation: NavigationEnum by ArgumentDelegate("bundle_navigation")

    override fun setupWindowInsets() {
        // Pads the view with the top of the type e() insets and with computeKeyboardHeight at the
        // bottom. It then returns CONSUMED, so child views get no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            requireView().updateOffsets(
                top = insets.f(WindowInsetsCompat.Type.e()).b,
                bottom = insets.computeKeyboardHeight()
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        with(binding) {
            toolbar.setNavigationOnClickListener { onNavigationClick() }

            // The system back press and the toolbar arrow both call onBackClick, so only the view
            // model decides what going back does.
            onBackPressed {
                restoreViewModel.onBackClick()
            }
            // Only moves the segment indicator to the restored position; the pager itself is moved
            // later in renderRestoreData.
            segmentTabContainer.setSelectionPositionWithAnimation(currentTabPosition)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On first creation there is no bundle, so the position stays 0.
        if (savedInstanceState != null)
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION_KEY)

        // Results sent to REQUEST_KEY carry an optional message; a missing message reaches the
        // view model as an empty string.
        setFragmentResultListener(REQUEST_KEY) { _, bundle: Bundle ->
            val badTokenMessage: String = bundle.getString(BAD_TOKEN_KEY) ?: ""
            restoreViewModel.onBadTokenReceived(badTokenMessage)
        }
    }

    override fun injectDependencies() {
        // The application must implement ComponentProvider and register a
        // PasswordRestoreComponentFactory. Otherwise control falls through to the exception below.
        val application: Application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            val provider = componentProvider.componentFactories()[PasswordRestoreComponentFactory::class.java]
            val factory = provider?.get() as? PasswordRestoreComponentFactory
            if (factory != null) {
                // The component is built for the current navigation value and fills the @Inject
                // fields, which must happen before restoreViewModel is first used.
                factory.create(navigation).inject(this)
                return
            }
        }
        throw IllegalStateException("Cannot create dependency ${PasswordRestoreComponentFactory::class.java}")
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each flow is collected only while the view is at least STARTED, so collection stops
            // in the background and starts again on return.
            restoreViewModel.getLoadingState().flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            ).collect { value ->
                binding.progress.isVisible = value
            }
        }
        with(viewLifecycleOwner) {
            lifecycleScope.launch {
                restoreViewModel.getRestoreDataState().flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .collect {
                        renderRestoreData(it)
                    }
            }
            lifecycleScope.launch {
                restoreViewModel.getUiState().flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .collect {
                        updateUi(it)
                    }
            }
            lifecycleScope.launch {
                restoreViewModel.getEventFlow().flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .collect {
                        when (it) {
                            is PasswordRestoreViewModel.Event.ShowErrorDialog -> showErrorDialog(it.message)
                            is PasswordRestoreViewModel.Event.ShowSnackbar -> showSnackbar(it.message)
                            is PasswordRestoreViewModel.Event.Navigate -> {
                                // After the request is forwarded, the keyboard is hidden from the
                                // focused view, if there is one.
                                sharedViewModel.navigateTo(navigation, REQUEST_KEY, it.params)
                                AndroidUtilities.hideSoftKeyboard(
                                    requireContext(),
                                    requireActivity().currentFocus,
                                    0
                                )
                            }
                        }
                    }
            }
            lifecycleScope.launch {
                restoreViewModel.getFirstButtonEnabledState().flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .collect { value ->
                        binding.actionButtons.setFirstButtonEnabled(value)
                    }
            }
        }
    }

    private fun onNavigationClick() {
        restoreViewModel.onBackClick()
    }

    /**
     * Tells the view model whether the fragment at the current tab is the email one, so Next acts
     * on the selected restore method.
     */
    private fun onFirstButtonClick(adapter: RestoreTypeAdapter) {
        restoreViewModel.onNextClick(
            isEmailFragment = adapter.getFragmentByPosition(currentTabPosition) is RestorePasswordByEmailFragment
        )
    }

    // region Insets
    private fun WindowInsetsCompat.computeKeyboardHeight(): Int = when {
        // When insets of type a() are visible, the result is the d value of the type a() insets
        // minus the d value of the type d() insets. Otherwise it is 0, so the bottom offset drops
        // back.
        isVisible(WindowInsetsCompat.Type.a()) ->
            f(WindowInsetsCompat.Type.a()).d -
                    f(WindowInsetsCompat.Type.d()).d

        else -> 0
    }
    // endregion

    override fun onPause() {
        super.onPause()
        // Pan is set while paused and resize again in onResume, so resize is only in force while
        // this screen is in front.
        hideKeyboard()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate so the same tab is reselected after recreation.
        outState.putInt(CURRENT_TAB_POSITION_KEY, currentTabPosition)
    }

    // region ACTION
    private fun setNavigation(value: NavigationEnum) {
        navigation = value
    }

    private fun showSnackbar(
        errorText: String
    ) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = errorText
            ),
            fragment = this
        )
    }

    private fun showErrorDialog(message: String) {
        val dialogParams = DialogFields(
            title = getString(StringResources.error),
            message = message,
            positiveButtonText = getString(StringResources.ok_new),
            alertType = AlertType.WARNING
        )

        actionDialogManager.showWithTag(
            dialogFields = dialogParams,
            fragmentManager = childFragmentManager
        )
    }
    // endregion

    // region OBSERVE DATA
    private fun renderRestoreData(restoreDataState: PasswordRestoreViewModel.RestoreData) {
        with(binding) {
            // The tabs are set up only once, while the pager has no adapter yet
            if (vpContent.adapter == null && restoreDataState.restoreTypes.isNotEmpty()) {
                val tabs = restoreDataState.restoreTypes
                val adapter = RestoreTypeAdapter(
                    fragments = tabs,
                    fragmentManager = childFragmentManager
                )

                segmentTabContainer.apply {
                    vpContent.adapter = adapter
                    // On page selection the position is stored, the segment highlight follows, the
                    // view model learns whether the new page is the email tab, and the keyboard is
                    // hidden.
                    vpContent.addOnPageChangeListener(
                        ViewPagerChangeListener(
                            onPageSelectedListener = { position ->
                                currentTabPosition = position
                                setSelectedPosition(position)
                                restoreViewModel.onTabChanged(
                                    isAfterEmailTab = adapter.getFragment(position) is RestorePasswordByEmailFragment
                                )
                                AndroidUtilities.hideSoftKeyboard(
                                    requireContext(),
                                    requireActivity().currentFocus,
                                    0
                                )
                            }
                        )
                    )
                    // Applies the position restored in onCreate now that the adapter exists, for
                    // example tab 1 after a rotation.
                    vpContent.currentItem = currentTabPosition
                    isVisible = restoreDataState.isTabsVisible
                    // A segment tap only moves the pager; the page listener above then updates
                    // currentTabPosition and the view model.
                    setOnSegmentSelectedListener { viewPosition ->
                        vpContent.currentItem = viewPosition
                        AndroidUtilities.hideSoftKeyboard(
                            requireContext(),
                            requireActivity().currentFocus,
                            0
                        )
                    }
                }

                // The click listener keeps this adapter, so the current tab is resolved against
                // the same fragment list that fills the pager.
                actionButtons.setFirstButtonClickListener { onFirstButtonClick(adapter) }
            }
        }
    }

    private fun updateUi(state: PasswordRestoreViewModel.UiState) = with(binding) {
        actionButtons.setFirstButtonText(getString(state.buttonTextRes))
        // The pager height comes from a dimension resource chosen in the UI state.
        vpContent.updateLayoutParams<ViewGroup.LayoutParams> {
            height = resources.getDimensionPixelSize(state.heightRes)
        }
        if (state.hasMargin)
            // Only when hasMargin is set, the left and right margins are cleared to 0 while the
            // current top and bottom margins are kept.
            vpContent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(0, topMargin, 0, bottomMargin)
            }
    }
    // endregion

    companion object {
        private const val CURRENT_TAB_POSITION_KEY = "CURRENT_TAB_POSITION"
        /**
         * Shared by the result listener in onCreate and by navigateTo, so a result from the opened
         * screen comes back to this fragment.
         */
        private const val REQUEST_KEY = "REQUEST_CODE"
        private const val BAD_TOKEN_KEY = "BAD_TOKEN_MESSAGE_RESULT"

        /**
         * Stores navigation in the arguments before the fragment is attached, which
         * injectDependencies needs; creating the fragment through its constructor alone leaves
         * navigation unset.
         */
        fun newInstance(navigation: NavigationEnum): PasswordRestoreFragment {
            return PasswordRestoreFragment().apply {
                setNavigation(navigation)
            }
        }
    }
}
