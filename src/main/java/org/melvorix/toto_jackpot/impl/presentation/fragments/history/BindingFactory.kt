/*
 * A function object that turns an inflated root view into TotoJackpotHistoryBinding by passing it
 * to the binding's bind method.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import android.view.View
import databinding.TotoJackpotHistoryBinding

internal object BindingFactory : (View) -> TotoJackpotHistoryBinding {
    override fun invoke(view: View): TotoJackpotHistoryBinding =
        TotoJackpotHistoryBinding.bind(view)
}
