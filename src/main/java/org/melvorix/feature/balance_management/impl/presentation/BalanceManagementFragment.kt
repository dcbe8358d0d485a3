/*
 * Shows balance management. It is injected through the Application's component factories, and its
 * view model is scoped to an owner resolved once. Four flows from that view model are drawn onto
 * the app bar, the payment buttons, the shimmers and the error text. onInitDagger must run before
 * the view model is first read, because its factory comes from the injected viewModelFactory.
 * Clicks only forward to the view model, which holds the state and does the navigation.
 */
package org.melvorix.feature.balance_management.impl.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import components.viewModelOwner
import di.HasComponentFactories
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch
import org.melvorix.feature.balance_management.impl.R
import org.melvorix.feature.balance_management.impl.databinding.FragmentBalanceManagementBinding
import org.melvorix.feature.balance_management.impl.di.BalanceManagementComponentFactory
import org.melvorix.feature.balance_management.impl.di.BalanceManagementViewModelFactory
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementAppBarUiState
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementPaymentButtonsUiState
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementShimmersState
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/**
 * Balance management: the app bar shows the active account and its balance (shimmers while it
 * loads); Top up and Withdraw open the payment page for it.
 */
class BalanceManagementFragment : BaseFragment(R.layout.fragment_balance_management) {

    @Inject
    lateinit var viewModelFactory: BalanceManagementViewModelFactory

    private val binding by viewBinding(FragmentBalanceManagementBinding::bind)

    /**
     * LazyThreadSafetyMode.NONE suits main-thread use only; the store, creation-extras and factory
     * producers below share this one delegate, so they all see the same owner.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(FragmentProducer(this)))

    private val viewModel: BalanceManagementViewModel by createViewModelLazy(
        BalanceManagementViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        DefaultViewModelFactoryProvider(this, ownerDelegate),
    )

    /**
     * Reads the lateinit viewModelFactory, so it throws UninitializedPropertyAccessException if
     * asked for before onInitDagger.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(viewModelOwner(this), viewModelFactory)

    override fun onInitDagger() {
        // Every step of the lookup can end in null (an application without HasComponentFactories,
        // no entry, a wrong type), and each of these ends in the IllegalStateException.
        val componentFactory = (requireActivity().application as? HasComponentFactories)
            ?.componentFactories()
            ?.get(BalanceManagementComponentFactory::class.java)
            ?.get() as? BalanceManagementComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${BalanceManagementComponentFactory::class.java}")
        componentFactory.create().inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        with(binding) {
            // The back arrow is not debounced; the payment buttons are, so quick repeated taps are
            // filtered.
            toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
            topUpButton.setDebouncedOnClickListener { viewModel.onTopUpClicked() }
            withdrawButton.setDebouncedOnClickListener { viewModel.onWithdrawClicked() }
        }
    }

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        // Each flow gets its own coroutine in the view's lifecycleScope. One collection that never
        // ends does not hold up the next, and all four stop when the view is destroyed. Each
        // collector is given the view owner and STARTED.
        owner.lifecycleScope.launch {
            ObserveWithLifecycleCollector1.observe(viewModel.getAppBarState(), owner, state, ApplyAppBarStateReference(this@BalanceManagementFragment).action())
        }
        owner.lifecycleScope.launch {
            ObserveWithLifecycleCollector2.observe(viewModel.getPaymentButtonsState(), owner, state, ApplyPaymentButtonsStateReference(this@BalanceManagementFragment).action())
        }
        owner.lifecycleScope.launch {
            ObserveWithLifecycleCollector3.observe(viewModel.getShimmersState(), owner, state, ApplyShimmersStateReference(this@BalanceManagementFragment).action())
        }
        owner.lifecycleScope.launch {
            // Events come from a buffered channel, so a LoadError sent while no one collects waits
            // in the buffer until a collector takes it.
            ObserveWithLifecycleCollector4.observe(viewModel.getEvents(), owner, state) { event ->
                when (event) {
                    BalanceManagementViewModel.Event.LoadError -> {
                        // Nothing here hides the error text again once it is shown.
                        binding.errorText.setText(R.string.data_retrieval_error)
                        binding.errorText.isVisible = true
                    }
                }
            }
        }
    }

    fun applyAppBarState(state: BalanceManagementAppBarUiState) {
        binding.accountName.text = state.accountName
        binding.balanceValue.text = state.balance
    }

    fun applyPaymentButtonsState(state: BalanceManagementPaymentButtonsUiState) {
        // Both buttons follow one flag, which is false until an active account is loaded.
        binding.topUpButton.isEnabled = state.enabled
        binding.withdrawButton.isEnabled = state.enabled
    }

    fun applyShimmersState(state: BalanceManagementShimmersState) {
        // Shown: the shimmer is visible and animating and the balance is hidden; Hidden: the
        // animation stops, the shimmer goes and the balance shows.
        val shown = state is BalanceManagementShimmersState.Shown
        binding.balanceShimmer.isVisible = shown
        if (shown) binding.balanceShimmer.startShimmer() else binding.balanceShimmer.stopShimmer()
        binding.balanceContainer.isVisible = !shown
    }

    /** The adapted method reference as the suspend action it is compiled to stand for. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Function2<T, Continuation<Unit>, Any?>.action(): suspend (T) -> Unit = this as suspend (T) -> Unit
}
