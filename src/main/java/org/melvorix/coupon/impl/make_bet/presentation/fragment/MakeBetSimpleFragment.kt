/*
 * The simple bet page: the shared stake and balance wiring plus the bet block, quick stakes,
 * advance and bet button. Four view-lifecycle collectors redraw the block's coefficient, possible
 * win and tax, rebuild the quick-stake buttons, show the advance and switch the bet button on
 * loading. onBlockBet lets CouponMakeBetFragment send a block id straight to the view model.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.os.Bundle
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.coupon.impl.R
import com.melvorix.onexcore.utils.MoneyFormatter
import kotlinx.coroutines.launch
import org.melvorix.coupon.impl.di.couponComponent
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetSimpleViewModel
import org.melvorix.ui_common.resources.utils.spannable_dsl.spannableContainer
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import uistate.ScheduleUiState
import xj.StringResources

/** The simple bet page: the stake, quick stakes, coefficient, possible win, bonus and advance. */
class MakeBetSimpleFragment : CouponMakeBetPageFragment(R.layout.fragment_make_bet_simple) {

    /**
     * Scoped to this fragment. viewModelFactory is read only on first access, so injection must
     * come first.
     */
    val viewModel: MakeBetSimpleViewModel by viewModels { viewModelFactory }

    override val pageViewModel get() = viewModel

    private val binding by viewBinding { view: android.view.View -> BindingReference.invoke(view) }

    override fun injectDependencies() {
        couponComponent().inject(this)
    }

    override fun addDepositAction(): () -> Any? = DialogAddDepositReference(viewModel)

    override fun onInitView(savedInstanceState: Bundle?) {
        // StepInputChangeReference receives each raw stake text the base class forwards.
        initBalanceAndSum(binding.balance.tvBalance, binding.stepInput.etSum, StepInputChangeReference(viewModel))
        binding.balance.btnChangeBalance.setDebouncedOnClickListener { BalanceChangeClickReference(viewModel)() }
        binding.balance.btnDeposit.setDebouncedOnClickListener { BalanceAddDepositReference(viewModel)() }
        binding.stepInput.btnStepUp.setOnClickListener { StepUpClickReference(viewModel)() }
        binding.stepInput.btnStepDown.setOnClickListener { StepDownClickReference(viewModel)() }
        // A tap on the bet block goes to the view model, and the block's state comes back through
        // betBlockState.
        binding.betBlock.setOnClickListener { viewModel.onBetBlockClick() }
        binding.btnMakeBet.setDebouncedOnClickListener { viewModel.onMakeBetClick() }
    }

    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A collapsed block shows only the coefficient, with possible win and tax hidden; the
            // tax also hides when it is null. The tax text is replaced only when a tax is present.
            viewModel.betBlockState.collectPossibleWinState(viewLifecycleOwner, Lifecycle.State.STARTED) { block ->
                binding.tvCoef.text = getString(StringResources.coupon_coef_value, block.coef)
                binding.tvPossibleWin.text = getString(StringResources.coupon_possible_win_value, block.possibleWin)
                binding.tvPossibleWin.isVisible = block.isExpanded
                binding.tvTax.isVisible = block.isExpanded && block.tax != null
                block.tax?.let { binding.tvTax.text = spannableContainer(requireContext(), it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Every state rebuilds the row from scratch, and any state other than QuickBets leaves
            // it empty. For sums 100 and 500 it adds two buttons labelled by MoneyFormatter, and
            // tapping the first calls onQuickBetClick with 100.
            viewModel.quickBetState.collectQuickBetState(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
                binding.quickBetsContainer.removeAllViews()
                (state as? ScheduleUiState.QuickBets)?.sums?.forEach { sum ->
                    binding.quickBetsContainer.addView(Button(requireContext()).apply {
                        text = MoneyFormatter.format(sum)
                        setOnClickListener { viewModel.onQuickBetClick(sum) }
                    })
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            observeAdvanceStateWithLifecycle(viewModel.advanceState, viewLifecycleOwner, Lifecycle.State.STARTED) { advance ->
                binding.tvAdvance.isVisible = advance.amount > 0.0
                binding.tvAdvance.text = getString(StringResources.coupon_advance, MoneyFormatter.format(advance.amount, viewModel.currency()))
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The bet button is off while loading is true.
            viewModel.loadingState.observeLoadingActionWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { loading ->
                binding.btnMakeBet.isEnabled = !loading
            }
        }
    }

    /** The next bet goes on the block [blockId] alone. */
    fun onBlockBet(blockId: Int) = viewModel.onBlockBet(blockId)
}
