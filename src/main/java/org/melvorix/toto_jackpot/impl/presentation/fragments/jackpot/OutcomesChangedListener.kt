/*
 * Forwards an outcome-selection callback, a row index plus the chosen outcomes, to the fragment's
 * view model as an update.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import org.melvorix.toto_jackpot.impl.domain.model.TotoJackpotOutcomes

internal class OutcomesChangedListener(
    private val fragment: TotoJackpotFragment
) : (Int, Set<TotoJackpotOutcomes>) -> Unit {
    override fun invoke(index: Int, outcomes: Set<TotoJackpotOutcomes>) {
        fragment.viewModel.updateOutcomes(index, outcomes)
    }
}
