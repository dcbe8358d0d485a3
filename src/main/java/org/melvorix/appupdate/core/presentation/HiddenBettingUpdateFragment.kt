/*
 * Shows a full-screen prompt to update the app, with an "update now" button and an optional
 * "update later" button, and forwards both choices and the back press to
 * HiddenBettingUpdateViewModel. The view model is built from a factory that onInitDagger injects
 * through a component factory, which it looks up in the application's dependencies. Messages the
 * view model emits are shown as toasts only while the view is started. The system bars are hidden
 * while the screen is resumed and shown again when it stops.
 */
package org.melvorix.appupdate.core.presentation

import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import appupdate.R
import arguments.BooleanArgument
import backpress.BackPressHandler
import dependencies.ComponentProvider
import dependencies.getComponentKey
import di.HiddenBettingUpdateComponentFactory
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.appupdate.core.databinding.HiddenBettingUpdateFragmentBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

class HiddenBettingUpdateFragment :
    BaseFragment(R.layout.hidden_betting_update_fragment),
    BackPressHandler {

    private val binding: HiddenBettingUpdateFragmentBinding by viewBinding(
        HiddenBettingUpdateFragmentBinding::bind,
    )

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: HiddenBettingUpdateViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Stored in the fragment's arguments under SHOW_CLOSE_BUTTON_ITEM, so the value set in
     * newInstance is read again in onInitView and onBackPressed.
     */
    private var showCloseButton by BooleanArgument(SHOW_CLOSE_BUTTON_ITEM, true)

    override fun onInitView(savedInstanceState: Bundle?) {
        // When false, the "later" button is hidden, but the flag is still passed to the view model
        // so it can tell which mode the screen is in.
        binding.btnUpdateLater.isVisible = showCloseButton
        binding.btnUpdateLater.setDebouncedOnClickListener {
            viewModel.onUpdateLaterClick(showCloseButton)
        }

        binding.actionButton.setDebouncedOnClickListener {
            viewModel.onUpdateNowClick()
        }
    }

    /**
     * This must run before viewModel is first read, because the lazy viewModels delegate reads the
     * lateinit viewModelFactory and would fail if it were not set yet.
     */
    override fun onInitDagger() {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // Look up the registered factory for this screen among the application's dependencies
            val dependencies = componentProvider.dependencies[HiddenBettingUpdateComponentFactory::class.java]?.get()
            val componentFactory = dependencies as? HiddenBettingUpdateComponentFactory
            if (componentFactory != null) {
                componentFactory
                    .create(getComponentKey())
                    .inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or no
        // HiddenBettingUpdateComponentFactory is registered, so the screen cannot start without
        // its dependencies.
        throw IllegalStateException("Cannot create dependency " + HiddenBettingUpdateComponentFactory::class.java)
    }

    override fun onObserveData() {
        // flowWithLifecycle stops collecting when the view drops below STARTED and starts again
        // when it returns, so no toast is shown while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getMessages()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    AndroidUtilities.showMessage(requireContext(), it)
                }
        }
    }

    /**
     * Back goes through the same view model call as the "later" button, even when that button is
     * hidden.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onUpdateLaterClick(showCloseButton)
        return false
    }

    /**
     * Turning off decor fitting lets the layout draw behind the bars. Swiping shows them only for
     * a short time.
     */
    private fun hideSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(requireActivity().window, binding.root)
        windowInsetsController.let { controller ->
            controller.hide(WindowInsetsCompat.Type.statusBars())
            controller.hide(WindowInsetsCompat.Type.navigationBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    private fun showSystemBars() {
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
        val windowInsetsController =
            WindowInsetsControllerCompat(requireActivity().window, binding.root)
        windowInsetsController.let { controller ->
            controller.show(WindowInsetsCompat.Type.statusBars())
            controller.show(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * Bars are hidden on every resume and restored on stop, so other screens get them back after
     * this one leaves the foreground.
     */
    override fun onResume() {
        hideSystemBars()
        super.onResume()
    }

    override fun onStop() {
        showSystemBars()
        super.onStop()
    }

    companion object {
        /**
         * The flag is written into the arguments before the fragment is attached.
         */
        fun newInstance(showCloseButton: Boolean) = HiddenBettingUpdateFragment().apply {
            this.showCloseButton = showCloseButton
        }
    }

}

private const val SHOW_CLOSE_BUTTON_ITEM = "SHOW_CLOSE_BUTTON_ITEM"
