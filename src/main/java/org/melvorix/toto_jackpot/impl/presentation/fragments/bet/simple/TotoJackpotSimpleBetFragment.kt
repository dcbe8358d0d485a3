/*
 * Shows the page of the bet sheet where the user enters a sum. Clicks go to
 * TotoJackpotSimpleBetViewModel, and its balance, minimum bet, loading and button-enabled flows
 * are drawn while the view is at least STARTED. Its one-shot actions are passed to the parent
 * fragment when that parent implements TotoJackpotMakeBetView. Injection comes from
 * TotoJackpotMakeBetComponent, obtained through componentFactory.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import di.TotoJackpotMakeBetComponent
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory.di.componentFactory
import org.melvorix.client1.R
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.TotoJackpotMakeBetView
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The page of the toto bet sheet where the user enters a sum and bets, or goes to top up. */
class TotoJackpotSimpleBetFragment : BaseFragment(R.layout.fragment_simple_bet_toto_jackpot) {

    /**
     * Filled by inject() and returned as defaultViewModelProviderFactory, so it must be set before
     * the view model is first created.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(BindFunction::invoke)

    /**
     * One lazily resolved owner is shared by the store, extras and factory producers below, so all
     * three use the same owner. LazyThreadSafetyMode.NONE adds no locking.
     */
    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProducer(FragmentProducer(this)))

    private val viewModel: TotoJackpotSimpleBetViewModel by createViewModelLazy(
        TotoJackpotSimpleBetViewModel::class,
        ViewModelStoreProducer(ownerDelegate),
        CreationExtrasProducer(null, ownerDelegate),
        ViewModelFactoryProducer(this, ownerDelegate),
    )

    /**
     * Null when the parent fragment does not implement TotoJackpotMakeBetView. In that case the
     * actions handled below have no effect.
     */
    private val makeBetView: TotoJackpotMakeBetView? get() = parentFragment as? TotoJackpotMakeBetView

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    override fun inject() {
        componentFactory<TotoJackpotMakeBetComponent>().injector().inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        val onMakeBet = OnMakeBetFunction(viewModel)
        val onPaymentClicked = OnPaymentClickedFunction(viewModel)
        // Empty or non-numeric text is sent as 0.0, which the view model rejects with a prompt to
        // enter a sum. For example, "abc" is sent as 0.0 and "12.5" as 12.5.
        binding.btnMakeBet.setDebouncedOnClickListener { onMakeBet(binding.etSum.text.toString().toDoubleOrNull() ?: 0.0) }
        binding.btnPayment.setDebouncedOnClickListener { onPaymentClicked() }
    }

    override fun onObserveData() {
        super.onObserveData()
        val owner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        // Each of these four state flows is collected in its own coroutine on the view's lifecycle
        // scope, so collection ends when the view is destroyed.
        owner.lifecycleScope.launch { lifecycleActionLambda1(viewModel.balance, owner, state) { binding.tvBalance.text = it as String } }
        owner.lifecycleScope.launch { lifecycleActionLambda2(viewModel.minBet, owner, state) { binding.tvMinBet.text = it as String } }
        owner.lifecycleScope.launch { lifecycleActionLambda3(viewModel.loading, owner, state) { binding.progress.isVisible = it as Boolean } }
        owner.lifecycleScope.launch { lifecycleActionLambda4(viewModel.makeBetEnabled, owner, state) { binding.btnMakeBet.isEnabled = it as Boolean } }
        owner.lifecycleScope.launch {
            viewModel.actions.observeWithLifecycle(owner) { action ->
                when (action) {
                    // After a successful bet, the sheet is first told the bet is done and is then
                    // dismissed.
                    TotoJackpotSimpleBetViewModel.Action.BetDone -> makeBetView?.run {
                        onPositiveClick()
                        dismiss()
                    }
                    is TotoJackpotSimpleBetViewModel.Action.ShowMessage -> makeBetView?.showMessage(action.message)
                }
            }
        }
    }
}
