/*
 * Binds one page's BetInput to the sheet's view model: the make-bet button calls makeBet, and the
 * coefficient, stake limits with tax, loading flag and last outcome flow into the input and the
 * message line. Every collection runs in the view's lifecycle scope, so all of them stop when the
 * view is destroyed.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexcore.utils.MoneyFormatter
import java.math.BigDecimal
import kotlinx.coroutines.launch
import org.melvorix.make_bet.impl.R
import org.melvorix.make_bet.impl.databinding.MakeBetSimplePageBinding
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetViewModel
import org.melvorix.makebet.api.utils.HintState
import org.melvorix.ui_common.viewcomponents.viewBinding

/** The simple bet page of the make-bet sheet: the stake in a [org.melvorix.makebet.api.ui.views.BetInput], then the bet. */
class MakeBetSimplePageFragment : Fragment(R.layout.make_bet_simple_page) {

    private val binding by viewBinding(MakeBetSimplePageBinding::bind)

    /**
     * The owner is the parent sheet, so this returns the model the sheet's own factory already
     * created instead of building a new one.
     */
    private val viewModel: MakeBetViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The input calls back with the typed sum; the view model ignores calls while a bet is in
        // flight.
        binding.betInput.makeBetListener = viewModel::makeBet
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.observeCoefWithLifecycle(viewModel.coef) { coef ->
                binding.betInput.coefficient = BigDecimal.valueOf(coef as Double)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.betDetails.observeBetDetails(viewLifecycleOwner, Lifecycle.State.STARTED) { details ->
                if (details != null) {
                    binding.betInput.hintState = HintState.Limits(details.minBet, details.maxBet)
                    binding.betInput.taxPercent = details.tax
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { loading ->
                binding.betInput.viewBinding.makeBetButton.isEnabled = !loading
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.message.flowWithLifecycle(viewLifecycleOwner.lifecycle).collect { outcome ->
                binding.message.text = when (outcome) {
                    is MakeBetViewModel.BetOutcome.Placed -> with(outcome.result) {
                        // Example: a placed bet shows its id, then the possible win and the
                        // balance, each formatted with the result's currency.
                        getString(R.string.make_bet_success, betId, MoneyFormatter.format(possibleWin, currency), MoneyFormatter.format(balance, currency))
                    }
                    is MakeBetViewModel.BetOutcome.Refused -> outcome.message
                    // Null, the initial value, clears the message line.
                    null -> ""
                }
            }
        }
    }
}
