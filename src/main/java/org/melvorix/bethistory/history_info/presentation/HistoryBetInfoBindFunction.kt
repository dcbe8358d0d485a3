/*
 * Exposes the generated binding's bind call as a function object that maps an inflated root view
 * to its binding.
 */
package org.melvorix.bethistory.history_info.presentation

import android.view.View
import databinding.FragmentHistoryBetInfoBinding

internal object HistoryBetInfoBindFunction : Function1<View, FragmentHistoryBetInfoBinding> {
    override fun invoke(view: View) = FragmentHistoryBetInfoBinding.bind(view)
}
