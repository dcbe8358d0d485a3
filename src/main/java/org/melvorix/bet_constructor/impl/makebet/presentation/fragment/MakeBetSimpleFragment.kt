/*
 * Shows one constructor bet with its title and stake input, and copies the view model's flows onto
 * the views. The view model is built by the constructor component's factory through the
 * saved-state path, so the bet's arguments reach it in its SavedStateHandle. The BetInput sends
 * each stake to makeBet. The placed-bet flow then swaps the input for the history and again
 * buttons, and the wait flag turns off the make-bet button while a request runs.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexcore.utils.MoneyFormatter
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.melvorix.bet_constructor.impl.di.betConstructorComponent
import org.melvorix.bet_constructor.impl.makebet.presentation.viewmodel.MakeBetSimpleViewModel
import org.melvorix.client1.R
import org.melvorix.makebet.api.utils.HintState
import org.melvorix.ui_common.viewcomponents.viewBinding

/**
 * The bet constructor's simple bet on the bet chosen: the stake in the make-bet sheet's BetInput
 * (possible win, stake limits), the main account's balance, the bet placed and then the history.
 */
class MakeBetSimpleFragment : Fragment(R.layout.simple_bet_fragment) {

    private val binding by viewBinding(BindSimpleBetFragment)

    /**
     * The store provider and the creation-extras provider share this one lazy, so both use the
     * same owner.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(ViewModelFragmentProvider(this)))

    /**
     * Created on first access, which is the title line in onViewCreated. The factory lambda calls
     * betConstructorComponent(), which builds a new component for this view model.
     */
    val viewModel: MakeBetSimpleViewModel by ViewModelLazy(
        MakeBetSimpleViewModel::class,
        ViewModelStoreProvider(ownerLazy),
        SavedStateFactoryProvider({ betConstructorComponent().makeBetSimpleViewModelFactory() }, SavedStateFragmentProvider(this)),
        CreationExtrasProvider(null, ownerLazy),
    )

    /** The page's view model, under the name its actions call it by. */
    val presenter: MakeBetSimpleViewModel get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title holds the bet name and the coefficient exactly as they arrived in the saved
        // state.
        binding.betTitle.text = getString(R.string.bet_constructor_bet, viewModel.betName, viewModel.coef)
        with(binding.betInput) {
            // BigDecimal.valueOf uses the double's shortest string form, so a coefficient of 1.85
            // stays 1.85 and does not become its long binary expansion.
            coefficient = BigDecimal.valueOf(viewModel.coef)
            // The view model reads these limits from the arguments, and both are 0.0 if the
            // arguments are missing.
            hintState = HintState.Limits(viewModel.minBet, viewModel.maxBet)
            // Every stake the input sends goes to makeBet, and makeBet ignores it while an earlier
            // request is still pending.
            makeBetListener = viewModel::makeBet
        }
        // These two buttons are visible only while a placed bet is shown (see the placed-bet
        // collector).
        binding.historyButton.setOnClickListener { BalancePositiveAction(this).invoke() }
        binding.againButton.setOnClickListener { BalanceNegativeAction(this).invoke() }
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // A null balance means it is not loaded yet or the load failed. In that case the
            // currency and balance text keep their previous values.
            viewModel.balance.collectBalanceState(owner, Lifecycle.State.STARTED) { balance ->
                if (balance != null) {
                    binding.betInput.currency = balance.currencySymbol
                    binding.balance.text = getString(R.string.bet_constructor_balance, MoneyFormatter.format(balance.money, balance.currencySymbol))
                }
            }
        }
        owner.lifecycleScope.launch {
            // A null error leaves the message as it is. The placed-bet collector writes to the
            // same view.
            viewModel.error.collectErrorState(owner, Lifecycle.State.STARTED) { error ->
                if (error != null) binding.message.text = error
            }
        }
        owner.lifecycleScope.launch {
            // The state flow delivers its current value when collection starts. A null bet, at
            // first and again after onNegativeClick, brings the input back and sets the message to
            // "", which also clears any error text.
            viewModel.placedBet.collectPossibleWinState(owner, Lifecycle.State.STARTED) { bet ->
                binding.betInput.isVisible = bet == null
                binding.historyButton.isVisible = bet != null
                binding.againButton.isVisible = bet != null
                binding.message.text = bet?.let {
                    // Formats the bet id and the possible win in the bet's own currency.
                    getString(R.string.bet_constructor_bet_placed, it.betId, MoneyFormatter.format(it.possibleWin, it.currency))
                }.orEmpty()
            }
        }
        owner.lifecycleScope.launch {
            // This is only the visual side. makeBet has its own guard against a second request.
            observeWaitDialogState(viewModel.waitDialog, owner, Lifecycle.State.STARTED) { waiting ->
                binding.betInput.viewBinding.makeBetButton.isEnabled = !waiting
            }
        }
        owner.lifecycleScope.launch {
            // The action flow does not replay, so only actions emitted while this collector is
            // subscribed reach the fragment.
            viewModel.navigationAction.collectNavigationAction(owner, Lifecycle.State.STARTED) { action ->
                NavigationActionLambda(this@MakeBetSimpleFragment, action).invoke()
            }
        }
    }
}
