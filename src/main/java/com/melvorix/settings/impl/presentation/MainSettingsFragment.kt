/*
 * Hosts the settings screen by injecting dependencies from the application's component factories,
 * adding SettingsFragment to its container once, and routing toolbar clicks to the view model. Two
 * view-model flows drive the view while it is at least STARTED. uiState shows or hides the profile
 * menu item and sets its icon. viewActions open a tips dialog or an update-OS snackbar, and after
 * either one the fragment calls resetViewAction. Onboarding state is checked again on every
 * resume.
 */
package com.melvorix.settings.impl.presentation

import android.os.Bundle
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.config.domain.model.settings.OnboardingSections
import com.melvorix.settings.impl.databinding.FragmentOfficeNewFaceliftBinding
import hj.MainSettingsAction
import hj.MainSettingsUiState
import component.MainSettingsComponent
import di.ComponentProvider
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import settings.R
import strings.R as StringsR
import tips.TipsDialogFeature

/**
 * Main settings screen that shows empty layout with toolbar and [SettingsFragment] as nested root
 * fragment.
 */
class MainSettingsFragment : BaseFragment(R.layout.fragment_office_new_facelift) {

    override fun onInitViews(savedInstanceState: Bundle?) {
        // The auth state is requested each time the view is built, and the result reaches the view
        // only through uiState.
        viewModel.getAuthState()

        // The child fragment manager restores its fragments after recreation, so SettingsFragment
        // is added only when the container holds nothing yet; otherwise a second copy would stack
        // on the restored one.
        if (childFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) {
            showSettingsFragment()
        }
        // Returning true marks the click as consumed only for the profile item, and every other
        // menu item is reported as unhandled.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.userProfile) {
                viewModel.openPersonalScreen()
                true
            } else {
                false
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackPressed()
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // Each lookup step is null-safe. A missing ComponentProvider, a missing factory or a
        // factory of the wrong type ends in error, which throws IllegalStateException instead of
        // leaving the lateinit fields unset.
        val mainSettingsDependencies = (requireActivity().application as? ComponentProvider)
            ?.getComponentFactories()
            ?.get(MainSettingsComponent::class.java)
            ?.get() as? MainSettingsComponent
            ?: error("Cannot create dependency ${MainSettingsComponent::class.java}")

        // This must run before viewModel is first read, because the viewModels factory lambda
        // reads viewModelFactory.
        mainSettingsDependencies.create(fragmentRouter(this)).inject(this)
    }

    override fun onObserveData() {
        // Both flows are collected only while the view lifecycle is at least STARTED.
        val uiStateLifecycleOwner = viewLifecycleOwner
        // Collecting in the view lifecycle's scope stops collection when the view is destroyed, so
        // handleUiState never touches binding without a view.
        uiStateLifecycleOwner.lifecycleScope.launch {
            viewModel.getUiState().flowWithLifecycle(
                lifecycle = uiStateLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect { handleUiState(it) }
        }

        val viewActionsLifecycleOwner = viewLifecycleOwner
        viewActionsLifecycleOwner.lifecycleScope.launch {
            viewModel.getViewActions().flowWithLifecycle(
                lifecycle = viewActionsLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collect { handleEvent(it) }
        }
    }

    private fun showSettingsFragment() {
        childFragmentManager.commit(
            body = {
                setReorderingAllowed(true)
                add(
                    binding.fragmentContainer.id,
                    SettingsFragment.getInstance()
                )
            }
        )
    }

    /**
     * Empty means there is nothing to do. After a real action is shown, resetViewAction resets it,
     * so the same dialog or snackbar is not shown twice.
     */
    private fun handleEvent(event: MainSettingsAction) = when (event) {
        MainSettingsAction.ShowTips -> {
            showTipsDialog()
            viewModel.resetViewAction()
        }

        MainSettingsAction.Empty -> Unit
        MainSettingsAction.ShowUpdateSnack -> {
            showUpdateOsSnack()
            viewModel.resetViewAction()
        }
    }

    private fun showTipsDialog() {
        // OFFICE's id chooses which onboarding section the tips dialog covers, and the dialog is
        // attached to the child fragment manager.
        tipsDialogFeature.getTipsDialogScreenFactory().show(
            fragmentManager = childFragmentManager,
            onboardingSection = OnboardingSections.OFFICE.id,
        )
    }

    private fun handleUiState(uiState: MainSettingsUiState) {
        when (uiState) {
            MainSettingsUiState.Hidden -> {
                // findItem can return null, so the safe calls make a missing menu or item a no-op
                // instead of a crash.
                binding.toolbar.menu?.findItem(R.id.userProfile).apply {
                    this?.isVisible = false
                }
            }

            is MainSettingsUiState.Visible -> {
                binding.toolbar.menu?.findItem(R.id.userProfile).apply {
                    this?.isVisible = true
                    this?.setIcon(uiState.icon)
                }
            }
        }
    }

    private fun showUpdateOsSnack() {
        snackbarManager.make(
            SnackbarModel(
                type = SnackBarType.SnackBarTypeOne,
                title = getString(StringsR.string.update_os_snack_title),
                subtitle = getString(StringsR.string.update_os_snack_description),
            ),
            this
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so returning to the screen rechecks
        // onboarding and may raise ShowTipsDialog.
        viewModel.checkShowTipsOrUpdateSnack()
    }

    companion object {
        fun getInstance() = MainSettingsFragment()
    }

    /**
     * The view model is created lazily on first access, through the injected factory.
     */
    private val viewModel by viewModels<MainSettingsViewModel> { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var tipsDialogFeature: TipsDialogFeature

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The binding is tied to the fragment's view and is valid only while that view exists.
     */
    private val binding by viewBinding(FragmentOfficeNewFaceliftBinding::bind)
}
