/*
 * A no-argument function object that builds a new JackpotHistoryAdapter each time it is invoked.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import org.melvorix.toto_jackpot.impl.presentation.adapters.JackpotHistoryAdapter

internal object AdapterFactory : () -> JackpotHistoryAdapter {
    override fun invoke() = JackpotHistoryAdapter()
}
