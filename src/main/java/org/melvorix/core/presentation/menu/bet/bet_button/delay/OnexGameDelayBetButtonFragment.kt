/*
 * Shows one bet button that forwards taps to OnexGameDelayBetButtonViewModel and applies its
 * SetEnabled actions to the button. The viewModels lambda reads the lateinit viewModelFactory, so
 * inject() must set it before viewModel is first read. Actions are collected only while the view
 * lifecycle is at least started.
 */
package org.melvorix.core.presentation.menu.bet.bet_button.delay

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import core.R
import org.melvorix.core.di.GamesCoreComponent
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.core.databinding.FragmentBetButtonBinding
import org.melvorix.core.presentation.holder.findGamesCoreComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.utils.WindowUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.debounceClick
import resources.R as ResourcesR
import savedstate.savedStateRegistryOwner

class OnexGameDelayBetButtonFragment : BaseFragment(R.layout.fragment_bet_button) {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.Factory

    private val binding by viewBinding(FragmentBetButtonBinding::bind)

    private val viewModel: OnexGameDelayBetButtonViewModel by viewModels {
        ViewModelFactory(savedStateRegistryOwner(this), viewModelFactory)
    }

    override fun inject() {
        // If no games core component is found, nothing is injected and viewModelFactory stays
        // uninitialized.
        findGamesCoreComponent()?.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // The click is debounced, so rapid repeat taps do not reach onBetClick one after another;
        // the keyboard is hidden after each forwarded tap.
        binding.betButton.debounceClick(Interval.INTERVAL_600) {
            viewModel.onBetClick()
            KeyboardUtils.hideKeyboard(this)
        }
    }

    override fun onObserveData() {
        super.onObserveData()

        val viewActions = viewModel.viewActions()
        // The view's lifecycle owner is used rather than the fragment's, so collection stops when
        // the view is destroyed.
        val lifecycleOwner = viewLifecycleOwner
        // Collect only while the view is at least started
        lifecycleOwner.lifecycleScope.launch {
            viewActions
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { action ->
                    if (action is OnexGameDelayBetButtonViewModel.ViewAction.SetEnabled) {
                        // The flag is negated: SetEnabled(true) disables the button and
                        // SetEnabled(false) enables it. Other actions are ignored.
                        binding.betButton.isEnabled = action.enabled.not()
                    }
                }
        }
    }

    override fun setStatusBarColor() {
        // Nothing happens when the fragment has no activity or window.
        activity?.window?.let { window ->
            WindowUtils.changeStatusBarColor(
                window,
                requireContext(),
                ResourcesR.attr.black,
                android.R.attr.statusBarColor,
                true
            )
        }
    }

    companion object
}
