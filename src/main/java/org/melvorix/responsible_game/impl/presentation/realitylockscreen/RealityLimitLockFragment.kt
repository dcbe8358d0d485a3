/*
 * Shows a lock dialog whose buttons send the "don't remind" checkbox state to the view model,
 * while three view-model flows drive keyboard hiding, the description text and the progress
 * indicator. The viewModel delegate builds its SavedStateFactory from the injected
 * viewModelFactory, so inject() must run before viewModel is first read. Every flow is collected
 * on the view lifecycle and only while it is at least STARTED.
 */
package org.melvorix.responsible_game.impl.presentation.realitylockscreen

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import hy2.FragmentRealityLimitLockBinding
import ii4.ComponentProvider
import ii4.savedStateHandle
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.ui_common.dialogs.BaseDialogFragment
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import pd.RealityLimitLockView
import qx2.RealityLimitLockComponentFactory
import qx2.RealityLimitLockViewModelFactory

internal class RealityLimitLockFragment : BaseDialogFragment<FragmentRealityLimitLockBinding>(), RealityLimitLockView {
    
    @Inject
    lateinit var viewModelFactory: RealityLimitLockViewModelFactory

    /**
     * Lazy: the first read builds the factory, so reading it while the lateinit viewModelFactory
     * is still unset throws.
     */
    private val viewModel: RealityLimitLockViewModel by viewModels {
        SavedStateFactory(savedStateHandle, viewModelFactory)
    }

    override val binding: FragmentRealityLimitLockBinding by viewBinding(FragmentRealityLimitLockBinding::inflate)

    /**
     * Back press does not dismiss directly; the view model decides what closing means.
     */
    override fun onBackPressed() {
        viewModel.onClose()
    }

    override fun initViews() {
        // The checkbox is read at tap time, so later toggles do not affect this call.
        binding.buttonContinue.setDebouncedOnClickListener { viewModel.onContinueClicked(binding.checkBox.isChecked) }
        binding.buttonLogout.setDebouncedOnClickListener { viewModel.onLogoutClicked(binding.checkBox.isChecked) }
        binding.ivExit.setDebouncedOnClickListener { viewModel.onExitClicked() }
        // Makes the whole row a tap target that flips the checkbox.
        binding.viewDontRemind.setDebouncedOnClickListener { binding.checkBox.isChecked = !binding.checkBox.isChecked }

        onObserveData()
    }

    private fun onObserveData() {
        val actionEvents = viewModel.actionEvents
        val actionOwner = viewLifecycleOwner
        actionOwner.lifecycleScope.launch {
            // Every action event only hides the keyboard, whatever it carries; a null context
            // skips the call.
            actionEvents.flowWithLifecycle(actionOwner.lifecycle, Lifecycle.State.STARTED).collect {
                context?.hideKeyboard()
            }
        }
        
        val descriptionFlow = viewModel.descriptionFlow
        val tvDescription = binding.tvDescription
        val descriptionOwner = viewLifecycleOwner
        descriptionOwner.lifecycleScope.launch {
            descriptionFlow.flowWithLifecycle(descriptionOwner.lifecycle, Lifecycle.State.STARTED).collect { description ->
                tvDescription.text = description
            }
        }
        
        val loadingFlow = viewModel.loadingFlow
        val loadingOwner = viewLifecycleOwner
        loadingOwner.lifecycleScope.launch {
            // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
            loadingFlow.flowWithLifecycle(loadingOwner.lifecycle, Lifecycle.State.STARTED).collect { isLoading ->
                binding.progressContainer.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
    }

    override fun inject() {
        // The application exposes component factories keyed by their class
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The map value is a provider; a missing key or a wrong type leaves factory null.
            val factory = componentProvider.componentFactories()[RealityLimitLockComponentFactory::class.java]
                ?.get() as? RealityLimitLockComponentFactory
            if (factory != null) {
                factory.create().inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or has no factory registered
        // under this key.
        throw IllegalStateException("Cannot create dependency " + RealityLimitLockComponentFactory::class.java)
    }
}
