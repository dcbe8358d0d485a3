/*
 * Shows the instrument list. Dependencies are injected through finBetComponent with this
 * fragment's router. uiState is collected while the view is at least STARTED, and each emission
 * rebuilds the whole list. For each instrument there is a line with its name and price, followed
 * by a row with one button per outcome. Tapping a button passes the instrument and outcome to
 * onOutcomeClick.
 */
package org.melvorix.feature.fin_bet.impl.presentation

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexcore.utils.MoneyFormatter
import di.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.feature.fin_bet.impl.R
import org.melvorix.feature.fin_bet.impl.data.FinInstrument
import org.melvorix.feature.fin_bet.impl.databinding.FinBetFragmentBinding
import org.melvorix.feature.fin_bet.impl.di.finBetComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** The financial bets: each instrument's price and its outcomes with their coefficients, an outcome tapped to bet on it. */
class FinBetFragment : BaseFragment(R.layout.fin_bet_fragment) {

    /**
     * Set in injectDependencies; it has to be set before viewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(FinBetFragmentBinding::bind)

    /**
     * Created on first access through the injected factory and then held for the fragment's scope.
     */
    private val viewModel: FinBetViewModel by viewModels { viewModelFactory }

    override fun injectDependencies() {
        finBetComponent(FragmentUtils.getRouter(this)).inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and starts again above it, and a StateFlow delivers
            // its current value on each restart.
            viewModel.uiState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                binding.progress.isVisible = state is FinBetViewModel.UiState.Loading
                // The message is empty unless the state is Error.
                binding.message.text = (state as? FinBetViewModel.UiState.Error)?.message.orEmpty()
                // Clearing the views on every emission keeps rows from piling up. Loading and
                // Error leave the list empty.
                binding.instruments.removeAllViews()
                (state as? FinBetViewModel.UiState.Content)?.instruments?.forEach(::addInstrument)
            }
        }
    }

    private fun addInstrument(instrument: FinInstrument) {
        binding.instruments.addView(TextView(requireContext()).apply {
            // Shows the instrument's name and its price formatted by MoneyFormatter.
            text = getString(R.string.fin_bet_instrument, instrument.name, MoneyFormatter.format(instrument.price))
        })
        binding.instruments.addView(LinearLayout(requireContext()).apply {
            instrument.outcomes.forEach { outcome ->
                addView(Button(context).apply {
                    text = getString(R.string.fin_bet_outcome, outcome.name, MoneyFormatter.format(outcome.coef))
                    // Each listener keeps its own instrument and outcome, and onOutcomeClick
                    // builds the bet from them.
                    setOnClickListener { viewModel.onOutcomeClick(instrument, outcome) }
                })
            }
        })
    }
}
