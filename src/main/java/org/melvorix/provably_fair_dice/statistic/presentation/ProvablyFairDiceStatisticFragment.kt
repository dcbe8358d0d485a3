/*
 * Shows the dice statistic by loading all rolls once when the view starts observing. Each roll
 * becomes one text row. If there are no rolls or the request fails, the empty label is shown
 * instead, with its text replaced when the request failed.
 */
package org.melvorix.provably_fair_dice.statistic.presentation

import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import coreresources.R
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.melvorix.core.databinding.FragmentProvablyFairDiceStatisticBinding
import org.melvorix.core.presentation.holder.findGamesCoreDependencies
import org.melvorix.provably_fair_dice.statistic.data.ProvablyFairDiceStatisticRepository
import org.melvorix.provably_fair_dice.statistic.di.DaggerProvablyFairDiceStatisticComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding

/** The player's provably fair dice rolls, the latest first: the roll, the chance it had to be under, stake and win. */
class ProvablyFairDiceStatisticFragment : BaseFragment(R.layout.fragment_provably_fair_dice_statistic) {

    @Inject
    lateinit var repository: ProvablyFairDiceStatisticRepository

    private val binding by viewBinding(FragmentProvablyFairDiceStatisticBinding::bind)

    override fun injectDependencies() {
        DaggerProvablyFairDiceStatisticComponent.factory().create(findGamesCoreDependencies()).inject(this)
    }

    /**
     * The work runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
     */
    override fun onObserveData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = runCatching { repository.rolls() }
                .onFailure { if (it is CancellationException) throw it }
            // A failure gives an empty list, which shows the empty label below.
            val rolls = result.getOrDefault(emptyList())
            // A failed request says so instead of showing "no rolls".
            if (result.isFailure) binding.statisticEmpty.setText(R.string.request_error)
            // The label is visible whenever the list is empty, whether the server returned no
            // rolls or the request failed.
            binding.statisticEmpty.isVisible = rolls.isEmpty()
            // Rows are appended to what the container already holds, one per roll, in the order
            // the server returned them.
            rolls.forEach { roll ->
                binding.statisticRows.addView(TextView(requireContext()).apply {
                    // Each row shows the roll, its chance, and the stake and win formatted as
                    // money limits.
                    text = getString(
                        R.string.provably_fair_dice_statistic_row, roll.roll, roll.chance,
                        MoneyFormatter.format(roll.betSum, ValueType.LIMIT), MoneyFormatter.format(roll.winSum, ValueType.LIMIT)
                    )
                })
            }
        }
    }

    companion object {
        fun newInstance() = ProvablyFairDiceStatisticFragment()
    }
}
